/*
 * Static helpers for roles: a lookup by name over the role client's full list, and a builder for
 * new roles.
 */
package nc.core.user.util.utils.domain.role;


import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;

public final class RoleDetailsUtils {

    private RoleDetailsUtils() {
    }

    /**
     * @return the role with that exact name, or null when there is none
     */
    public static RoleDetails getRole(RoleFeignService roleService, String roleName) {
        // Fetches every role on each call and keeps the first whose name equals roleName exactly,
        // case included; a null roleName throws NullPointerException.
        return roleService.list().stream().filter(role -> roleName.equals(role.getName())).findFirst().orElse(null);
    }

    /**
     * The uuid is left null, so saving it creates a role.
     */
    public static RoleDetails newDetails(String name, String description) {
        RoleDetails details = new RoleDetails();
        details.setName(name);
        details.setDescription(description);
        return details;
    }
}
