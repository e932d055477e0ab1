/*
 * Defines one WEB site with a two-level menu. The administration parent has no URL and no module;
 * its single child, initialization, links to /private/initialization under the ADMINISTRATION
 * module. ADMIN then gets EDIT rights on the administration tree.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.Collections;
import java.util.List;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.menu.BasicModule;
import nc.core.util.enums.basic.menu.BasicSiteEnum;

import org.springframework.stereotype.Component;

/**
 * Saves the web site with its administration menu, linked to the administration module, for the
 * administrators.
 */
@Component
public class MenuServiceInitializationImpl extends AbstractMenuServiceInitializationImpl {

    private static final String ADMINISTRATION_MENU = "administration";

    @Override
    protected List<SiteDetails> getSiteList() {
        return Collections.singletonList(new SiteDetails(null, BasicSiteEnum.WEB.name));
    }

    @Override
    protected List<MenuDetails> getMenuTreeList() {
        // Reads the site id from siteMap, so the site returned by getSiteList must already be
        // saved and mapped by its name, or this throws a NullPointerException.
        Integer siteId = siteMap.get(BasicSiteEnum.WEB.name).getId();
        MenuDetails initialization = newMenuDetails("initialization", 1, "/private/initialization", siteId, BasicSiteEnum.WEB.name,
                null, BasicModule.ADMINISTRATION, false, strVal("Inicijavimas", "Initialization"), null, null);
        // Both entries use order 1 at their own level; the child list holds only the
        // initialization entry.
        return Collections.singletonList(newMenuDetails(ADMINISTRATION_MENU, 1, null, siteId, BasicSiteEnum.WEB.name,
                Collections.singletonList(initialization), null, false, strVal("Administravimas", "Administration"), null, null));
    }

    @Override
    protected void menuPermissionSetup() {
        savePermissionToTree(BasicRole.ADMIN, getMenuTree(BasicSiteEnum.WEB, ADMINISTRATION_MENU), AccessRightEnum.EDIT);
    }
}
