package nc.core.fileService.util.services.feign;

import nc.core.fileService.util.domain.FolderDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Folders of the file service. {@code checkPermission = false} means a system call that skips
 * the check of the calling user's rights.
 */
@FeignClient(value = "fileService/folder", configuration = FeignConfig.class)
public interface FolderFeignService {

    /**
     * Saves the folder (with a uuid: update, without: create) and answers it with its uuid.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    FolderDetails save(@RequestBody FolderDetails folderDetails, @RequestParam("checkPermission") boolean checkPermission);
}
