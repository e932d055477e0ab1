package nc.core.user.util.domain.userGroup;

import nc.core.systemutil.base.page.OrderedPageFilter;

/**
 * User group list filter: name matches as a case-insensitive substring, or exactly when exactName.
 */
public class UserGroupFilter extends OrderedPageFilter {

    private String name;
    /**
     * Primitive, so it defaults to false: unless set, name matches as a substring.
     */
    private boolean exactName;

    public UserGroupFilter() {
    }

    /**
     * Sets paging only; order and name stay null.
     */
    public UserGroupFilter(Integer page, Integer pageSize) {
        super(page, pageSize, null, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExactName() {
        return exactName;
    }

    public void setExactName(boolean exactName) {
        this.exactName = exactName;
    }
}
