/*
 * Request and answer body of PermissionService's endpoints. The uuid inherited from UUIDDetails
 * identifies the permission itself. ownerUuid and resourceUuid point at the role and the resource
 * it links.
 */
package nc.core.util.domain.permission;

import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.resource.UUIDDetails;

/**
 * An access right that an owner (a role) holds on a resource.
 */
public class PermissionDetails extends UUIDDetails {

    private UUID ownerUuid;
    private AccessRightEnum accessRight;
    private UUID resourceUuid;

    /**
     * Needed for JSON binding; the three-argument constructor, like this one, leaves the inherited
     * uuid null.
     */
    public PermissionDetails() {
    }

    public PermissionDetails(UUID ownerUuid, AccessRightEnum accessRight, UUID resourceUuid) {
        this.ownerUuid = ownerUuid;
        this.accessRight = accessRight;
        this.resourceUuid = resourceUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public AccessRightEnum getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(AccessRightEnum accessRight) {
        this.accessRight = accessRight;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }
}
