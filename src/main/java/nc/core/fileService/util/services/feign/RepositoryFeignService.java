package nc.core.fileService.util.services.feign;

import java.util.UUID;

import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Repository entries (folders and files) of the file service.
 */
@FeignClient(value = "fileService/repository", configuration = FeignConfig.class)
public interface RepositoryFeignService {

    /**
     * The entry named {@code name} in folder {@code parentFolderUuid} (null: the root);
     * fails with FILE_FOLDER_NOT_FOUND when there is none.
     */
    @RequestMapping(value = "/byName", method = RequestMethod.GET)
    RepositoryDetails get(@RequestParam(value = "parentFolderUuid", required = false) UUID parentFolderUuid,
            @RequestParam("name") String name, @RequestParam("checkPermission") boolean checkPermission);
}
