/*
 * Base for creating or updating the basic roles. init delegates to initRoles, where subclasses
 * call saveOrUpdateRole for each role. Each call looks the role up by enum name and reuses the
 * stored UUID, so save updates a role that exists and creates it when the lookup returns null.
 * This class does not extend BaseAbstractInitialization, so every lookup goes to the role client
 * without a cache.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.UUID;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.utils.domain.role.RoleDetailsUtils;
import nc.core.util.enums.basic.BasicRole;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractUserRoleInitializationImpl implements Initialization {

	@Autowired
	protected RoleFeignService roleService;

	public AbstractUserRoleInitializationImpl() {

	}

	@Override
	public void init() {
		initRoles();
	}

	protected abstract void initRoles();

	protected RoleDetails saveOrUpdateRole(BasicRole role, String roleDescription) {
		String roleName = role.name();
		UUID savedRoleUuid = getSavedRoleUuid(roleName);
		RoleDetails roleDetails = RoleDetailsUtils.newDetails(roleName, roleDescription);
		roleDetails.setUuid(savedRoleUuid);
		return roleService.save(roleDetails, true, false);
	}

	private UUID getSavedRoleUuid(String roleName) {
		RoleDetails savedRole = RoleDetailsUtils.getRole(roleService, roleName);
		return savedRole != null ? savedRole.getUuid() : null;
	}

}
