/*
 * Grants a role VIEW permission on REST modules that are looked up by URL and HTTP method.
 * Subclasses implement init and first resolve module UUIDs with getModuleUuidList or
 * getRestModuleDetailsUuid, then pass them to savePermissionToRestModules. A lookup throws
 * GeneralException with GEN_ResourceNotFound when a module is absent, so when that order is kept
 * nothing is saved for an unresolved list.
 */
package nc.core.web.services.impl.initialization.impl.system;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.restModule.RestModuleFilter;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingPermissionFeignService;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Initialize permission to rest module.
 */
public abstract class AbstractPermissionToRestModuleSetup extends BaseAbstractInitialization implements Initialization {

    protected RestModuleFeignService restModuleService;

    protected ResourceTypeInitializationService resourceTypeInitializationService;

    protected SystemSettingPermissionFeignService systemSettingsPermissionService;

    /**
     * Leaves every service field null, so a subclass must assign them before any helper below
     * runs.
     */
    protected AbstractPermissionToRestModuleSetup() {
        super();
    }

    public AbstractPermissionToRestModuleSetup(RestModuleFeignService restModuleService,
                                               ResourceTypeInitializationService resourceTypeInitializationService,
                                               SystemSettingPermissionFeignService systemSettingsPermissionService,
                                               RoleFeignService roleFeignService) {
        this.restModuleService = restModuleService;
        this.resourceTypeInitializationService = resourceTypeInitializationService;
        this.systemSettingsPermissionService = systemSettingsPermissionService;
        // roleFeignService is declared in the base class, and getRole in
        // savePermissionToRestModules depends on it being set here.
        this.roleFeignService = roleFeignService;
    }

    @Override
    public abstract void init();

    /**
     * Builds one VIEW permission per module UUID, all for the resolved role's UUID, and saves them
     * in a single call. An empty UUID list passes an empty permission list, and a repeated UUID
     * yields a repeated permission.
     */
    protected void savePermissionToRestModules(List<UUID> restModuleUuids, BasicRole role) {
        // Get role that receives view permission to the rest modules
        RoleDetails roleDetails = getRole(role);

        List<PermissionDetails> permissionList = restModuleUuids.stream()
                .map(x -> PermissionDetailsUtils.newPermissionDetails(roleDetails.getUuid(), AccessRightEnum.VIEW, x))
                .collect(Collectors.toList());
        resourceTypeInitializationService.savePermission(systemSettingsPermissionService, permissionList);
    }

    /**
     * Queries by URL and method and takes the UUID of the first returned module, ignoring any
     * further matches.
     */
    protected UUID getRestModuleDetailsUuid(String restUrl, RequestMethod method) {

        // Make request to get fully initialized rest module details
        List<RestModuleDetails> restModuleDetailsList = restModuleService.list(new RestModuleFilter(
                null, restUrl, method, true, null, null, null, null))
                .getRestModuleDetailsList();
        // An empty result throws instead of returning null, so callers never get a missing UUID.
        if (restModuleDetailsList.size() == 0) {
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound,
                    String.format("Rest module with restUrl '%s' and method '%s' not found", restUrl, method));
        }
        return restModuleDetailsList.get(0).getUuid();
    }

    /**
     * Sends every filter in one list request, then matches each requested pair against the result
     * by equal method and URL. UUIDs come back in input order, so pairs (a, GET), (b, POST) give
     * the UUID of a GET, then the UUID of b POST.
     */
    protected List<UUID> getModuleUuidList(List<Pair<String, RequestMethod>> urlMethodPairList) {

        // Make one request to get all modules
        List<RestModuleFilter> filterList = urlMethodPairList.stream().map(x -> new RestModuleFilter(
                null, x.getKey(), x.getValue(), true, null, null, null, null))
                .collect(Collectors.toList());
        List<RestModuleDetails> list = PagedListWithDetails
                .getList(restModuleService.list(filterList));

        // Check if any module were not found
        List<Pair<String, RequestMethod>> missingList = urlMethodPairList.stream().filter(
                pair -> list.stream().noneMatch(
                        module -> module.getHttpMethod() == pair.getValue() && module.getUrl().equals(pair.getKey())))
                .collect(Collectors.toList());
        // Joins all missing pairs with commas, so one exception names every absent module. This
        // check also means findAny().get() below always finds a match.
        if (!missingList.isEmpty()) {
            String moduleList = missingList.stream()
                    .map(x -> String.format("module (url '%s', method '%s')", x.getKey(), x.getValue()))
                    .collect(Collectors.joining(","));
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound, String.format("%s not found", moduleList));
        }

        // Return module UUID list
        return urlMethodPairList.stream().map(pair ->
                list.stream().filter(
                        module -> module.getHttpMethod() == pair.getValue() && module.getUrl().equals(pair.getKey()))
                        .findAny().get().getUuid())
                .collect(Collectors.toList());
    }
}
