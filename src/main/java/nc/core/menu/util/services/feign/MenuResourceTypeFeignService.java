package nc.core.menu.util.services.feign;

import nc.core.util.config.FeignConfig;
import nc.core.util.interfaces.services.base.ResourceTypeService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Resource types of the menu service.
 */
@FeignClient(value = "menuService/resourceType", configuration = FeignConfig.class)
public interface MenuResourceTypeFeignService extends ResourceTypeService {
}
