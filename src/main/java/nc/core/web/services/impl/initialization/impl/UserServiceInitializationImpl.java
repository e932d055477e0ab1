/*
 * Creates the ADMINISTRATORS group, titled "Administrators", with the ADMIN role, which
 * UserRoleInitializationImpl saves just before in the same USER step.
 */
package nc.core.web.services.impl.initialization.impl;

import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.BasicUserGroup;

import org.springframework.stereotype.Component;

/**
 * Saves the administrators' user group with the ADMIN role.
 */
@Component
public class UserServiceInitializationImpl extends AbstractUserServiceInitializationImpl {

    @Override
    public void init() {
        initUserGroup(BasicUserGroup.ADMINISTRATORS, "Administrators", BasicRole.ADMIN);
    }
}
