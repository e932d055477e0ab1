/*
 * Declares a Feign client for system settings; OpenFeign generates the implementation, and each
 * call goes to the service named in the annotation under the path of the method's mapping, with
 * bodies sent as JSON. It adds list, set and add to the members it inherits from
 * StaticConfigurationService.
 */
package nc.core.systemSettings.util.services.feign;

import nc.core.systemSettings.util.domain.systemSettings.SystemSettingDetails;
import nc.core.systemSettings.util.domain.systemSettings.SystemSettingFilter;
import nc.core.systemSettings.util.domain.systemSettings.SystemSettingList;
import nc.core.util.config.FeignConfig;
import nc.core.util.interfaces.services.base.StaticConfigurationService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * System settings; also serves the static parameters (GET /systemSetting/staticParameters).
 */
@FeignClient(value = "systemSettingsService/systemSetting", configuration = FeignConfig.class)
public interface SystemSettingFeignService extends StaticConfigurationService {

    /**
     * Posts the filter to /list and answers one page of settings with the total count.
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    SystemSettingList list(@RequestBody SystemSettingFilter filter);

    /**
     * Updates an existing setting; fails with SYSSETTINGS_NotFound when none has its settingsEnum.
     */
    @RequestMapping(value = "", method = RequestMethod.PUT)
    SystemSettingDetails set(@RequestBody SystemSettingDetails systemSettingDetails);

    /**
     * POST on the same path adds a setting, while PUT updates one.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    SystemSettingDetails add(@RequestBody SystemSettingDetails systemSettingDetails);
}
