package nc.core.menu.util.services.feign;

import java.util.List;

import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.module.ModuleFilter;
import nc.core.menu.util.domain.module.ModuleList;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Modules of the menu service. saveList answers in the order sent, so each saved module, now with
 * its id, matches its input by position.
 */
@FeignClient(value = "menuService/module", configuration = FeignConfig.class)
public interface ModuleFeignService {

    /**
     * One page of the modules the filter matches.
     */
    @RequestMapping(value = "/search", method = RequestMethod.POST)
    ModuleList list(@RequestBody ModuleFilter filter);

    /**
     * Saves each module (with an id: update, without: create) and answers them in the same order.
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    List<ModuleDetails> saveList(@RequestBody List<ModuleDetails> moduleDetailsList);
}
