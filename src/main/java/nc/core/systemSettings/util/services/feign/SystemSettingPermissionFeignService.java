package nc.core.systemSettings.util.services.feign;

import nc.core.util.config.FeignConfig;
import nc.core.util.interfaces.services.base.PermissionService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Permissions on rest modules (owner = role uuid, resource = rest module uuid).
 */
@FeignClient(value = "systemSettingsService/permission", configuration = FeignConfig.class)
public interface SystemSettingPermissionFeignService extends PermissionService {
}
