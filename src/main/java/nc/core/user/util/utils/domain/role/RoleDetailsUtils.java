package nc.core.user.util.utils.domain.role;

import java.util.List;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;

public final class RoleDetailsUtils {

    private RoleDetailsUtils() {
    }

    /**
     * @return the role with that exact name, or null when there is none
     */
    public static RoleDetails getRole(RoleFeignService roleService, String roleName) {
        List<RoleDetails> roles = roleService.list();
        if (roles == null || roleName == null) {
            return null;
        }
        return roles.stream()
                .filter(role -> role != null && roleName.equals(role.getName()))
                .findFirst()
                .orElse(null);
    }

    public static RoleDetails newDetails(String name, String description) {
        RoleDetails details = new RoleDetails();
        details.setName(name);
        details.setDescription(description);
        return details;
    }
}
