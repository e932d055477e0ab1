package nc.core.util.utils.permission;

import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.permission.PermissionDetails;

public class PermissionDetailsUtils {

    private PermissionDetailsUtils() {
    }

    /**
     * A permission granting {@code ownerUuid} (a role) the access right on {@code resourceUuid}.
     */
    public static PermissionDetails newPermissionDetails(UUID ownerUuid, AccessRightEnum accessRight, UUID resourceUuid) {
        // No argument is checked, and the permission's own uuid stays null.
        return new PermissionDetails(ownerUuid, accessRight, resourceUuid);
    }
}
