/*
 * Declares three ways to save permissions: for a resource type found by entity name, for one
 * resource UUID, or for a prepared list whose saved results are returned. The services to use are
 * passed in on each call.
 */
package nc.core.web.services.base.resourceType;

import java.util.List;
import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.interfaces.services.base.PermissionService;
import nc.core.util.interfaces.services.base.ResourceTypeService;

public interface ResourceTypeInitializationService {
    void savePermission(ResourceTypeService resourceTypeService, PermissionService permissionService, String entityName, UUID ownerUuid, AccessRightEnum accessRightEnum);

    void savePermission(PermissionService permissionService, UUID ownerUuid, UUID resourceUuid, AccessRightEnum accessRightEnum);

    List<PermissionDetails> savePermission(PermissionService permissionService, List<PermissionDetails> permissionDetailsList);
}
