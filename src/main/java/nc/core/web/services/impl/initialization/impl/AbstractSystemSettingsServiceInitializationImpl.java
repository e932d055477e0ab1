/*
 * Registers the application's HTTP and subscribe endpoints with the rest-module service and offers
 * helpers for seeding system settings. init scans classpath entries for controllerPackagePath with
 * Reflections for methods annotated with RequestMapping or SubscribeMapping. Each method becomes a
 * RestModuleDetails named by its declaring class and method, and the whole list goes to the
 * service in one sync call. saveSystemSettings writes only settings that are missing or blank on
 * the server and leaves stored values as they are.
 */
package nc.core.web.services.impl.initialization.impl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.systemSettings.SystemSettingDetails;
import nc.core.systemSettings.util.domain.systemSettings.SystemSettingFilter;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingFeignService;
import nc.core.systemSettings.util.utils.domain.systemSetting.SystemSettingDetailsUtils;
import nc.core.systemSettings.util.utils.enums.SystemSettingsEnum;
import nc.core.systemutil.enums.FieldTypeEnum;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.messaging.simp.annotation.SubscribeMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class AbstractSystemSettingsServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

	@Autowired
	protected RestModuleFeignService restModuleService;

	@Autowired
	private SystemSettingFeignService systemSettingService;

	/**
	 * Package to scan; it is also used as a substring filter on request-mapping names.
	 */
	private String controllerPackagePath;

	public AbstractSystemSettingsServiceInitializationImpl(String controllerPackagePath) {
		this.controllerPackagePath = controllerPackagePath;
	}

	/**
	 * Concatenating the Class uses Class.toString, so a method list in a.b.Ctrl is named "class
	 * a.b.Ctrl:list".
	 */
	private static String getName(Method m) {
		return m.getDeclaringClass() + ":" + m.getName();
	}

	@Override
	public void init() {
		syncRestModules();
	}

	private List<RestModuleDetails> listRestModules(String packageToSearchForControllers) throws IllegalAccessException {
		// ClasspathHelper.forPackage yields whole classpath roots that contain the package, so the
		// scan can reach classes outside it; checkIfContinue filters request mappings back to the
		// package.
		Reflections reflections = new Reflections(new ConfigurationBuilder()
				                                          .setUrls(ClasspathHelper.forPackage(packageToSearchForControllers))
				                                          .setScanners(new MethodAnnotationsScanner()));

		List<RestModuleDetails> moduleList = new ArrayList<>();

		// Only the first HTTP method and first path of each mapping are recorded; a mapping
		// without a method is recorded with none, and a path given as path counts as value.
		for (Method m : reflections.getMethodsAnnotatedWith(RequestMapping.class)) {
			String name = getName(m);
			RequestMapping requestMapping = AnnotatedElementUtils.findMergedAnnotation(m, RequestMapping.class);
			RequestMethod httpMethod = requestMapping.method().length > 0 ? requestMapping.method()[0] : null;
			// Requires each request mapping to declare at least one path; an empty value array
			// makes this index throw.
			String url = requestMapping.value()[0];

			// The name contains the package only when the declaring class lives under it. For
			// example, "class a.b.web.X:get" is kept for package "a.b.web", while a class in
			// a.b.other is dropped.
			if (checkIfContinue(packageToSearchForControllers, name)) {
				continue;
			}

			moduleList.add(new RestModuleDetails(null, name, url, httpMethod));
		}
		// Subscribe mappings are not filtered by package and are recorded with no HTTP method.
		// Each needs at least one destination for value()[0].
		for (Method m : reflections.getMethodsAnnotatedWith(SubscribeMapping.class)) {
			String name = getName(m);
			// Read with getAnnotation, so unlike the request mappings above, annotations are not
			// merged.
			SubscribeMapping subscribeMapping = m.getAnnotation(SubscribeMapping.class);
			String url = subscribeMapping.value()[0];
			moduleList.add(new RestModuleDetails(null, name, url, null));
		}

		return moduleList;
	}

	/**
	 * Returns true when the mapping should be skipped.
	 */
	private boolean checkIfContinue(String packageToSearchForControllers, String name) {
		return !name.contains(packageToSearchForControllers);
	}

	protected void syncRestModules() {
		List<RestModuleDetails> restModuleDetailsList;
		try {
			restModuleDetailsList = listRestModules(controllerPackagePath);
		} catch (IllegalAccessException e) {
			// The reflection failure is replaced by GEN_UnknownFailure with a fixed message; the
			// cause is not attached.
			throw new GeneralException(MessageCodes.GEN_UnknownFailure, "Error while parsing controllers in web");
		}

		restModuleService.sync(restModuleDetailsList);
	}

	/**
	 * The three helpers differ only in the field type they set; the value is passed through as
	 * text.
	 */
	protected SystemSettingDetails newNumericSystemSetting(SystemSettingsEnum settingsEnum, String value) {

		return SystemSettingDetailsUtils.newSystemSettingDetails(settingsEnum, value, FieldTypeEnum.NUMERIC);
	}

	protected SystemSettingDetails newCSVSystemSetting(SystemSettingsEnum settingsEnum, String value) {

		return SystemSettingDetailsUtils.newSystemSettingDetails(settingsEnum, value, FieldTypeEnum.CSV);
	}

	protected SystemSettingDetails newDecimalSystemSetting(SystemSettingsEnum settingsEnum, String value) {

		return SystemSettingDetailsUtils.newSystemSettingDetails(settingsEnum, value, FieldTypeEnum.DECIMAL);
	}

	/**
	 * Reads up to 1000 stored settings in one page and indexes them by enum. For each requested
	 * setting it keeps the stored one unless it is missing or blank; then it calls set, and falls
	 * back to add when set reports SYSSETTINGS_NotFound. The result has one entry per input, in
	 * input order.
	 */
	protected List<SystemSettingDetails> saveSystemSettings(List<SystemSettingDetails> systemSettingDetailsList) {
		List<SystemSettingDetails> updatedSystemSettingDetailsList = new ArrayList<>();
		SystemSettingFilter filter = new SystemSettingFilter(1, 1000, null, null);
		List<SystemSettingDetails> savedSystemSettingDetailsList = systemSettingService.list(filter).getSystemSettingDetailsList();
		// Collectors.toMap throws IllegalStateException if two stored settings share an enum.
		Map<SystemSettingsEnum, SystemSettingDetails> systemSettingDetailsMap = savedSystemSettingDetailsList.stream().collect(Collectors.toMap(SystemSettingDetails::getSettingsEnum, Function.identity()));

		for (SystemSettingDetails systemSettingDetails : systemSettingDetailsList) {
			SystemSettingDetails details = systemSettingDetailsMap.get(systemSettingDetails.getSettingsEnum());
			// A stored value of "  " counts as blank, so the new value is written; a stored "5" is
			// kept and the requested value is ignored.
			if (details == null || StringUtils.isBlank(details.getValue())) {
				try {
					details = systemSettingService.set(systemSettingDetails);
				} catch (GeneralException ex) {
					// A setting the server does not know cannot be set, so it is added instead;
					// every other error propagates.
					if (ex.msgCodeEquals(MessageCodes.SYSSETTINGS_NotFound)) {
						details = systemSettingService.add(systemSettingDetails);
					} else {
						throw ex;
					}
				}
			}
			updatedSystemSettingDetailsList.add(details);
		}
		return updatedSystemSettingDetailsList;
	}

}
