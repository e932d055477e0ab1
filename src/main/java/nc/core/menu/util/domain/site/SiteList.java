/*
 * Holds one page of sites as answered by the site search call.
 */
package nc.core.menu.util.domain.site;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nc.core.systemutil.base.page.PagedListWithDetails;

/**
 * One page of sites.
 */
public class SiteList extends PagedListWithDetails<SiteDetails> {

    /**
     * Ignored by JSON, so sites serialize only once, under the inherited list property.
     */
    @JsonIgnore
    public List<SiteDetails> getSites() {
        return getList();
    }
}
