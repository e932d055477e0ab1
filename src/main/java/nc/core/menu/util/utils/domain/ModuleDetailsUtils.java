/*
 * Builds module details and paged module filters for the menu service's module calls.
 */
package nc.core.menu.util.utils.domain;

import java.util.ArrayList;
import java.util.List;

import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.module.ModuleFilter;
import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.util.enums.ResourceStatusEnum;

public class ModuleDetailsUtils {

    private ModuleDetailsUtils() {
    }

    /**
     * Builds a module; the site list is copied into a new mutable list.
     */
    public static ModuleDetails newDetails(Integer id, String name, ResourceStatusEnum state, List<SiteDetails> siteDetailList) {
        // A null site list becomes an empty one. Otherwise the copy keeps later edits of the
        // caller's list and the module's list apart.
        List<SiteDetails> sites = siteDetailList == null ? new ArrayList<>() : new ArrayList<>(siteDetailList);
        return new ModuleDetails(id, name, state, sites);
    }

    /**
     * Ordering stays unset, because ModuleFilter's constructor passes null for both order
     * arguments.
     */
    public static ModuleFilter newFilter(int page, int pageSize) {
        return new ModuleFilter(page, pageSize);
    }
}
