/*
 * Implements the three savePermission overloads by delegating to the resource type and permission
 * services passed into each call; the class itself keeps no state.
 */
package nc.core.web.services.impl;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.domain.resourceType.ResourceTypeDetails;
import nc.core.util.interfaces.services.base.PermissionService;
import nc.core.util.interfaces.services.base.ResourceTypeService;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.util.utils.resourceType.ResourceTypeDetailsUtils;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;

import org.springframework.stereotype.Service;

@Service
public class ResourceTypeInitializationServiceImpl implements ResourceTypeInitializationService {

    /**
     * Calls save() on the resource type service, then lists all resource types and picks the one
     * found for entityName. A new permission for the owner with the given access right is saved
     * against that type's uuid.
     */
    @Override
    public void savePermission(ResourceTypeService authResourceTypeService, PermissionService authPermissionService, String entityName, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        authResourceTypeService.save();
        List<ResourceTypeDetails> resourceTypeDetailsList = authResourceTypeService.list();
        ResourceTypeDetails resourceTypeDetails = ResourceTypeDetailsUtils.findResourceTypeDetailsByClass(resourceTypeDetailsList, entityName);
        authPermissionService.save(PermissionDetailsUtils.newPermissionDetails(ownerUuid, accessRightEnum, resourceTypeDetails.getUuid()));
    }

    /**
     * Wraps one new permission in a single-element list and reuses the list overload; the returned
     * list is dropped.
     */
    @Override
    public void savePermission(PermissionService authPermissionService, UUID ownerUuid, UUID resourceUuid, AccessRightEnum accessRightEnum) {
        savePermission(authPermissionService, Arrays.asList(PermissionDetailsUtils.newPermissionDetails(ownerUuid, accessRightEnum, resourceUuid)));
    }

    /**
     * Returns whatever saveList returns for the given list.
     */
    @Override
    public List<PermissionDetails> savePermission(PermissionService authPermissionService, List<PermissionDetails> permissionDetailsList) {
        return authPermissionService.saveList(permissionDetailsList);
    }
}
