package nc.core.systemSettings.util.domain.systemSettings;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nc.core.systemutil.base.page.PagedListWithDetails;

/**
 * A page of system settings; JSON carries only list and totalCount.
 */
public class SystemSettingList extends PagedListWithDetails<SystemSettingDetails> {

    public SystemSettingList() {
        super();
    }

    /**
     * Ignored in JSON so the list inherited from the parent is not written a second time under
     * this name.
     */
    @JsonIgnore
    public List<SystemSettingDetails> getSystemSettingDetailsList() {
        return getList();
    }
}
