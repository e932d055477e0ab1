package nc.core.systemSettings.util.services.feign;

import java.util.List;

import nc.core.systemSettings.util.domain.restModule.RestModuleDetails;
import nc.core.systemSettings.util.domain.restModule.RestModuleFilter;
import nc.core.systemSettings.util.domain.restModule.RestModuleList;
import nc.core.systemSettings.util.domain.restModule.RestModulePermissionCheck;
import nc.core.systemSettings.util.domain.restModule.UserRestModulePermissionInfo;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Rest modules (endpoints of the web tier) and the per-user permission check on them.
 */
@FeignClient(value = "systemSettingsService/restModule", configuration = FeignConfig.class)
public interface RestModuleFeignService {

    /**
     * Replaces the stored modules with the given ones, matched by name: a module whose name is
     * already stored keeps its uuid, the others get a new one, stored modules not sent are removed.
     * Answers the stored modules.
     */
    @RequestMapping(value = "/sync", method = RequestMethod.POST)
    List<RestModuleDetails> sync(@RequestBody List<RestModuleDetails> restModuleDetailsList);

    /**
     * One page of the modules that match a single filter. The overload below takes several filters
     * under the same method name.
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    RestModuleList list(@RequestBody RestModuleFilter filter);

    /**
     * Modules matching any of the filters (each module once).
     */
    @RequestMapping(value = "/list/filters", method = RequestMethod.POST)
    RestModuleList list(@RequestBody List<RestModuleFilter> filterList);

    /**
     * Sends permissionCheck to the service and answers its UserRestModulePermissionInfo; the
     * decision is made remotely, and this interface only declares the call.
     */
    @RequestMapping(value = "/permission/check", method = RequestMethod.POST)
    UserRestModulePermissionInfo hasPermissionToRestModule(@RequestBody RestModulePermissionCheck permissionCheck);
}
