/*
 * Holds one page of modules as answered by the module search call.
 */
package nc.core.menu.util.domain.module;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nc.core.systemutil.base.page.PagedListWithDetails;

/**
 * One page of modules.
 */
public class ModuleList extends PagedListWithDetails<ModuleDetails> {

    /**
     * Kept out of JSON so the modules travel only under the inherited list property.
     */
    @JsonIgnore
    public List<ModuleDetails> getModules() {
        return getList();
    }
}
