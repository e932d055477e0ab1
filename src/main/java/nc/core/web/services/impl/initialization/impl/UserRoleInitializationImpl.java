/*
 * For each BasicRole value, saves or updates a role described as the constant's name plus " role";
 * for example, ADMIN gets "ADMIN role".
 */
package nc.core.web.services.impl.initialization.impl;

import nc.core.util.enums.basic.BasicRole;

import org.springframework.stereotype.Component;

/**
 * Saves every basic role in the user service.
 */
@Component
public class UserRoleInitializationImpl extends AbstractUserRoleInitializationImpl {

    @Override
    protected void initRoles() {
        for (BasicRole role : BasicRole.values()) {
            saveOrUpdateRole(role, role.name() + " role");
        }
    }
}
