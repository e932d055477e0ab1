package nc.core.menu.util.services.feign;

import nc.core.util.config.FeignConfig;
import nc.core.util.interfaces.services.base.PermissionService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Permissions on the menu service's resources (menus, resource types).
 */
@FeignClient(value = "menuService/permission", configuration = FeignConfig.class)
public interface MenuPermissionFeignService extends PermissionService {
}
