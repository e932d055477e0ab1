package nc.core.menu.util.services.feign;

import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.menu.util.domain.site.SiteList;
import nc.core.systemutil.base.page.OrderedPageFilter;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Sites of the menu service. list takes a plain OrderedPageFilter, so sites are chosen by page and
 * order only. save answers with the id a new site received.
 */
@FeignClient(value = "menuService/site", configuration = FeignConfig.class)
public interface SiteFeignService {

    /**
     * One page of the sites.
     */
    @RequestMapping(value = "/search", method = RequestMethod.POST)
    SiteList list(@RequestBody OrderedPageFilter filter);

    /**
     * Saves the site (with an id: update, without: create) and answers it with its id.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    SiteDetails save(@RequestBody SiteDetails siteDetails);
}
