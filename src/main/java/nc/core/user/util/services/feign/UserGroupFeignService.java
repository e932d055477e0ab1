package nc.core.user.util.services.feign;

import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupFilter;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * User service's user groups.
 */
@FeignClient(value = "userService/userGroup", configuration = FeignConfig.class)
public interface UserGroupFeignService {

    /**
     * Creates the group (null uuid) or updates the group with that uuid.
     *
     * @param systemGroup true: a built-in group of the system (seeded at initialization)
     * @return the saved group with its uuid
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    UserGroupDetails save(@RequestBody UserGroupDetails userGroupDetails,
                          @RequestParam("systemGroup") boolean systemGroup);

    /**
     * One page of the groups that match the filter.
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    PagedListWithDetails<UserGroupDetails> list(@RequestBody UserGroupFilter filter);
}
