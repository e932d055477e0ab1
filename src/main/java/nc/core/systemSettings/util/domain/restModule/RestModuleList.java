package nc.core.systemSettings.util.domain.restModule;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nc.core.systemutil.base.page.PagedListWithDetails;

/**
 * A page of rest modules; JSON carries only list and totalCount.
 */
public class RestModuleList extends PagedListWithDetails<RestModuleDetails> {

    public RestModuleList() {
        super();
    }

    /**
     * Ignored by JSON, so only list and totalCount are written, as the class promises.
     */
    @JsonIgnore
    public List<RestModuleDetails> getRestModuleDetailsList() {
        return getList();
    }
}
