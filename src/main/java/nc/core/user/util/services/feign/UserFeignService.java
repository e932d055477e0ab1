/*
 * Declares a Feign client for the user service's users; OpenFeign generates the calls, sending
 * username as a query parameter and setLastLoginDate as a POST without a body.
 */
package nc.core.user.util.services.feign;

import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "userService/user", configuration = FeignConfig.class)
public interface UserFeignService {

    /**
     * GET /byUsername with the name as a query parameter answers that user's details.
     */
    @RequestMapping(value = "/byUsername", method = RequestMethod.GET)
    UserDetails getByUsername(@RequestParam("username") String username);

    /**
     * Records now as the last login date of the calling user.
     */
    @RequestMapping(value = "/lastLoginDate", method = RequestMethod.POST)
    void setLastLoginDate();
}
