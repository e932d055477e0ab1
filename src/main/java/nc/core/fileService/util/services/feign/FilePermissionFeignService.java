package nc.core.fileService.util.services.feign;

import nc.core.util.config.FeignConfig;
import nc.core.util.interfaces.services.base.PermissionService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Permissions on the file service's repositories (folders and files).
 */
@FeignClient(value = "fileService/permission", configuration = FeignConfig.class)
public interface FilePermissionFeignService extends PermissionService {
}
