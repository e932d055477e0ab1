package nc.core.user.util.services.feign;

import java.util.List;
import java.util.UUID;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * User service's roles.
 */
@FeignClient(value = "userService/role", configuration = FeignConfig.class)
public interface RoleFeignService {

    /**
     * Assigns a role to an actor (a user, or a user group when actorIsUserGroup); assigning
     * an already assigned role changes nothing.
     */
    @RequestMapping(value = "/actor", method = RequestMethod.POST)
    void assignRoleToActor(@RequestParam("roleUuid") UUID roleUuid,
                           @RequestParam("actorUuid") UUID actorUuid,
                           @RequestParam("actorIsUserGroup") boolean actorIsUserGroup);

    /**
     * Creates the role (null uuid) or updates the role with that uuid.
     *
     * @param systemRole true: a built-in role of the system (seeded at initialization)
     * @param defaultRole true: given to every new user
     * @return the saved role with its uuid
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    RoleDetails save(@RequestBody RoleDetails roleDetails,
                     @RequestParam("systemRole") boolean systemRole,
                     @RequestParam("defaultRole") boolean defaultRole);

    /**
     * @return all roles
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    List<RoleDetails> list();
}
