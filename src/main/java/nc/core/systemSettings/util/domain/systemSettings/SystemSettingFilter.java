package nc.core.systemSettings.util.domain.systemSettings;

import nc.core.systemutil.base.page.OrderedPageFilter;

/**
 * Paged filter of system settings (paging and ordering only).
 */
public class SystemSettingFilter extends OrderedPageFilter {

    /**
     * Has no fields of its own; page, page size and order are the whole request.
     */
    public SystemSettingFilter() {
        super();
    }

    public SystemSettingFilter(Integer page, Integer pageSize, String orderBy, String orderDirection) {
        super(page, pageSize, orderBy, orderDirection);
    }
}
