package nc.core.menu.util.services.feign;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Menu trees of the menu service. {@code checkPermission = false} means a system call that skips
 * the check of the calling user's rights.
 */
@FeignClient(value = "menuService/menu", configuration = FeignConfig.class)
public interface MenuFeignService {

    /**
     * The whole tree of the root menu {@code menuName} of site {@code siteName};
     * fails with MENU_MenuNotFound when there is none.
     */
    @RequestMapping(value = "/byParent", method = RequestMethod.GET)
    MenuDetails listByParent(@RequestParam("siteName") String siteName, @RequestParam("menuName") String menuName,
            @RequestParam("checkPermission") boolean checkPermission);

    /**
     * Saves the whole tree (nodes with a uuid are updated, the others created) and answers it
     * with every node's uuid set.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    MenuDetails save(@RequestBody MenuDetails menuDetails, @RequestParam("checkPermission") boolean checkPermission);
}
