/*
 * Base for seeding the menu service. init first grants ADMIN the EDIT right on the "Resource"
 * resource type, then saves sites, then menu trees, then runs the subclass's permission step.
 * Sites are matched to stored ones by name and kept in siteMap, which menuSetup needs because each
 * tree is saved under the site it names. Before a tree is saved, its modules are upserted and
 * relinked, and stored menu UUIDs are copied onto matching nodes so a rerun updates rather than
 * duplicates. Saved trees are kept in menuTreeMap for the permission step.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.module.ModuleFilter;
import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.menu.util.domain.site.SiteList;
import nc.core.menu.util.domain.theme.ThemeClassDetails;
import nc.core.menu.util.services.feign.MenuFeignService;
import nc.core.menu.util.services.feign.MenuPermissionFeignService;
import nc.core.menu.util.services.feign.MenuResourceTypeFeignService;
import nc.core.menu.util.services.feign.ModuleFeignService;
import nc.core.menu.util.services.feign.SiteFeignService;
import nc.core.menu.util.utils.domain.MenuDetailsUtils;
import nc.core.menu.util.utils.domain.ModuleDetailsUtils;
import nc.core.systemutil.base.page.OrderedPageFilter;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.menu.BasicModule;
import nc.core.util.enums.basic.menu.BasicSiteEnum;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.util.utils.stringValue.StringValueDetailsUtils;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

public abstract class AbstractMenuServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

	@Autowired
	private SiteFeignService siteService;

	@Autowired
	protected MenuPermissionFeignService menuPermissionService;

	@Autowired
	private MenuResourceTypeFeignService menuResourceTypeService;

	@Autowired
	private ResourceTypeInitializationService resourceTypeInitializationService;

	@Autowired
	private MenuFeignService menuService;

	@Autowired
	private ModuleFeignService moduleService;

	/**
	 * Keyed by site name. siteSetup fills it and menuSetup reads it.
	 */
	protected Map<String, SiteDetails> siteMap;

	/**
	 * Keyed as site name + ":" + menu name, so site A with menu B is stored under "A:B".
	 * getMenuTree reads it.
	 */
	protected Map<String, MenuDetails> menuTreeMap;

	public AbstractMenuServiceInitializationImpl() {
		siteMap = new HashMap<>();
		menuTreeMap = new HashMap<>();
	}

	/**
	 * The order is required: menuSetup looks up parents in siteMap, and menuPermissionSetup can
	 * reach saved trees through getMenuTree only after menuSetup.
	 */
	@Override
	public void init() {
		resourceTypeInitializationService.savePermission(menuResourceTypeService, menuPermissionService, "Resource", getRole(BasicRole.ADMIN).getUuid(), AccessRightEnum.EDIT);
		siteSetup();
		menuSetup();
		menuPermissionSetup();
	}

	public void siteSetup() {
		List<SiteDetails> detailsList = getSiteList();
		for (SiteDetails siteDetails : detailsList) {
			SiteDetails site = saveSite(siteDetails);
			siteMap.put(site.getName(), site);
		}
	}

	protected abstract List<SiteDetails> getSiteList();

	public void menuSetup() {
		List<MenuDetails> menuTreeList = getMenuTreeList();
		for (MenuDetails menuDetails : menuTreeList) {
			String siteName = menuDetails.getSiteName();
			// A site name that siteSetup did not store gives a null parent site here.
			MenuDetails menu = saveMenu(menuDetails, siteMap.get(siteName));
			menuTreeMap.put(siteName + ":" + menu.getName(), menu);
		}
	}

	protected MenuDetails getMenuTree(BasicSiteEnum siteEnum, String menuName) {
		// Uses the enum's name field, not name(). Returns null for a tree menuSetup did not save;
		// both permission walkers accept null and do nothing.
		return menuTreeMap.get(siteEnum.name + ":" + menuName);
	}

	protected abstract List<MenuDetails> getMenuTreeList();

	protected abstract void menuPermissionSetup();

	private SiteDetails saveSite(SiteDetails siteDetails) {
		// Searches only the first page of at most 100 sites. A stored site with the same name
		// lends its id, so save updates it; with several matches the last one wins, and with none
		// the id stays as given.
		SiteList siteList = siteService.list(new OrderedPageFilter(1, 100, null, null));
		siteList.getSites()
				.stream()
				.filter(oldSiteDetails -> oldSiteDetails.getName().equals(siteDetails.getName()))
				.forEach(oldSiteDetails -> siteDetails.setId(oldSiteDetails.getId()));
		return siteService.save(siteDetails);
	}

	/**
	 * Copies UUIDs from the stored tree onto the new one. If the root names differ, nothing is
	 * copied. Otherwise it recurses only into children whose names match at each level, so a new
	 * node with no stored counterpart keeps whatever UUID it already had.
	 */
	private void mergeMenuDetails(MenuDetails oldMenu, MenuDetails newMenu) {
		if (oldMenu == null) {
			return;
		}
		if (oldMenu.getName().equals(newMenu.getName())) {
			newMenu.setUuid(oldMenu.getUuid());
			if (oldMenu.getChildren() != null && newMenu.getChildren() != null) {
				for (MenuDetails oldChild : oldMenu.getChildren()) {
					newMenu.getChildren()
							.stream()
							.filter(newChild -> newChild.getName().equals(oldChild.getName()))
							.forEach(newChild -> mergeMenuDetails(oldChild, newChild));
				}
			}
		}
	}

	/**
	 * Grants the right on this node and, depth-first, on every descendant. A node whose name is in
	 * exclude is skipped together with its whole subtree; for example, excluding B in A > B > C
	 * grants only A.
	 */
	protected void savePermissionToTree(BasicRole role, MenuDetails menuDetails, AccessRightEnum accessRightEnum, String... exclude) {
		if (menuDetails == null) {
			return;
		}
		if (ArrayUtils.contains(exclude, menuDetails.getName())) {
			//skipping
		} else {
			// getRole is cached, so walking a large tree does not repeat the remote role lookup
			// after the first success.
			UUID roleUuid = getRole(role).getUuid();
			menuPermissionService.save(PermissionDetailsUtils.newPermissionDetails(roleUuid, accessRightEnum, menuDetails.getUuid()));
			if (menuDetails.getChildren() != null) {
				for (MenuDetails child : menuDetails.getChildren()) {
					savePermissionToTree(role, child, accessRightEnum, exclude);
				}
			}
		}
	}

	/**
	 * Module upsert and merge sit inside the try so that MENU_MenuNotFound from listByParent only
	 * skips the UUID merge, and the tree is still saved. Any other GeneralException propagates
	 * before anything is saved.
	 */
	private MenuDetails saveMenu(MenuDetails menuDetails, SiteDetails parentSite) {
		try {
			menuDetails = saveModules(menuDetails, parentSite);
			MenuDetails oldMenuDetails = menuService.listByParent(menuDetails.getSiteName(), menuDetails.getName(), false);
			mergeMenuDetails(oldMenuDetails, menuDetails);
		} catch (GeneralException ge) {
			// Message codes are compared through getValue.
			if (!ge.getMsgCode().getValue().equals(MessageCodes.MENU_MenuNotFound.getValue())) {
				throw ge;
			}
		}
		return menuService.save(menuDetails, false);
	}

	/**
	 * Collects every module referenced in the tree and keeps one per name. Each is rebuilt as a
	 * new module linked only to parentSite, then upserted, and every node is pointed at the saved
	 * module of the same name. A tree with no modules is returned untouched.
	 */
	private MenuDetails saveModules(MenuDetails menu, SiteDetails parentSite) {

		List<ModuleDetails> moduleList = listModules(menu);
		// The merge function keeps the first module, so two nodes naming module X give a single
		// entry instead of a duplicate-key exception.
		Map<String, ModuleDetails> byNameMap = moduleList.stream().collect(Collectors.toMap(ModuleDetails::getName, Function.identity(), (o1, o2) -> o1));

		List<ModuleDetails> list = byNameMap.values()
				.stream()
				.map(x -> ModuleDetailsUtils.newDetails(null, x.getName(), x.getState(), Collections.singletonList(parentSite)))
				.collect(Collectors.toList());

		if (!CollectionUtils.isEmpty(list)) {
			list = saveModule(list);

			// Collectors.toMap without a merge function throws IllegalStateException if saveList
			// returns two modules with the same name.
			Map<String, ModuleDetails> savedByNameMap = list.stream().collect(Collectors.toMap(ModuleDetails::getName, Function.identity()));

			setModules(menu, savedByNameMap);

		}
		return menu;
	}

	/**
	 * Replaces each node's module with the saved one of the same name; a name absent from the map
	 * sets it to null. Children are read without a null check here and in listModules, so every
	 * node needs a non-null children list.
	 */
	private MenuDetails setModules(MenuDetails menu, Map<String, ModuleDetails> byNameMap) {
		ModuleDetails module = menu.getModuleDetails();
		if (module != null) {
			module = byNameMap.get(module.getName());
			menu.setModuleDetails(module);
		}
		menu.getChildren()
				.forEach(childMenuDetails -> setModules(childMenuDetails, byNameMap));
		return menu;
	}

	/**
	 * Walks pre-order: the node's own module first, then each child's in turn, with duplicates
	 * kept for saveModules to collapse.
	 */
	private List<ModuleDetails> listModules(MenuDetails menu) {
		List<ModuleDetails> list = new ArrayList<>();
		ModuleDetails module = menu.getModuleDetails();
		if (module != null) {
			list.add(module);
		}
		List<ModuleDetails> childList = menu.getChildren()
				.stream()
				.map(child -> listModules(child))
				.flatMap(Collection::stream)
				.collect(Collectors.toList());
		list.addAll(childList);
		return list;
	}

	/**
	 * Fetches stored modules by name with a page size equal to the number of names, so one page
	 * can hold all matches. Each match gives its id to the new details and keeps its stored sites,
	 * with the new site added only if its id is absent. A module already linked to site 1 and now
	 * saved for site 2 ends linked to both. The whole list is then saved in one call.
	 */
	private List<ModuleDetails> saveModule(List<ModuleDetails> list) {

		List<String> nameList = list.stream()
				.map(ModuleDetails::getName)
				.collect(Collectors.toList());
		ModuleFilter filter = ModuleDetailsUtils.newFilter(1, nameList.size());
		filter.setNameList(nameList);
		List<ModuleDetails> modules = moduleService.list(filter)
				.getModules();
		Map<String, ModuleDetails> byNameMap = modules.stream().collect(Collectors.toMap(ModuleDetails::getName, Function.identity()));

		list.forEach(x -> {
			ModuleDetails oldModule = byNameMap.get(x.getName());
			if (oldModule != null) {
				x.setId(oldModule.getId());

				List<SiteDetails> siteDetailList = oldModule.getSiteDetailList();

				// The stored module's own site list is extended and then set on the new details,
				// so earlier links are not lost.
				siteDetailList.addAll(x.getSiteDetailList().stream().filter(site -> !existsSite(siteDetailList, site)).collect(Collectors.toList()));
				x.setSiteDetailList(siteDetailList);
			}
		});

		return moduleService.saveList(list);
	}

	private boolean existsSite(List<SiteDetails> siteDetailsList, SiteDetails siteToFind) {
		// Sites are matched by id, not by name.
		return siteDetailsList.stream().anyMatch(x -> x.getId().equals(siteToFind.getId()));
	}

	/**
	 * Short form with no URL, site, descriptions or theme class, and hidden set to false.
	 */
	protected MenuDetails newMenuDetails(String name, Integer number, List<MenuDetails> children, BasicModule basicModule, List<StringValueDetails> nameList) {
		return newMenuDetails(name, number, null, null, null, children, basicModule, false, nameList, null, null);
	}

	protected MenuDetails newMenuDetails(String name, Integer number, String url, Integer siteId, String siteName, List<MenuDetails> children, BasicModule basicModule, boolean hidden, List<StringValueDetails> nameList, List<StringValueDetails> descriptionList, ThemeClassDetails classDetails) {
		// Carries only the BasicModule's name and state with an empty site list; saveModules later
		// swaps in the saved module of that name.
		ModuleDetails moduleDetails = basicModule == null ? null : new ModuleDetails(null, basicModule.name(), basicModule.state(), new ArrayList<>());
		// New menus are always created with ACTIVE status.
		return MenuDetailsUtils.newDetails(null, null, null, null, ResourceStatusEnum.ACTIVE, number, name, url, null, siteId, siteName, null, children, moduleDetails, null, null, hidden, nameList, descriptionList, classDetails);
	}

	/**
	 * Opposite selection to savePermissionToTree. Only nodes named in include get the right, and
	 * recursion continues only below such nodes, so a child is reached only when it and all its
	 * ancestors are included. With include {A, B} and tree A > B > C, A and B are granted but not
	 * C.
	 */
	protected void savePermissionToTreeContains(BasicRole role, MenuDetails menuDetails, AccessRightEnum accessRightEnum, String... include) {
		if (menuDetails == null) {
			return;
		}
		if (ArrayUtils.contains(include, menuDetails.getName())) {
			UUID roleUuid = getRole(role).getUuid();
			menuPermissionService.save(PermissionDetailsUtils.newPermissionDetails(roleUuid, accessRightEnum, menuDetails.getUuid()));
			if (menuDetails.getChildren() != null) {
				for (MenuDetails child : menuDetails.getChildren()) {
					savePermissionToTreeContains(role, child, accessRightEnum, include);
				}
			}
		} else {
			//skipping
		}
	}

	protected List<StringValueDetails> strVal(String lt, String en) {
		return StringValueDetailsUtils.newStringValueDetailsList(lt, en);
	}

}
