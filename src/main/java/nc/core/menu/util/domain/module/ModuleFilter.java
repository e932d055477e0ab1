package nc.core.menu.util.domain.module;

import java.util.List;

import nc.core.systemutil.base.page.OrderedPageFilter;

/**
 * Paged module filter; a non-empty {@code nameList} keeps only modules with one of these exact names.
 */
public class ModuleFilter extends OrderedPageFilter {

    /**
     * Null or empty puts no constraint on the name.
     */
    private List<String> nameList;

    public ModuleFilter() {
    }

    /**
     * Sets no ordering: orderBy and orderDirection are passed as null.
     */
    public ModuleFilter(Integer page, Integer pageSize) {
        super(page, pageSize, null, null);
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }
}
