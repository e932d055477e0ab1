/*
 * Carries the answer to a RestModulePermissionCheck: whether the caller may use the matched rest
 * module, and the authentication token of the caller whose forwarded Authorization header was
 * checked.
 */
package nc.core.systemSettings.util.domain.restModule;

import nc.core.util.configs.AuthenticationToken;

/**
 * Answer of the rest module permission check: whether the caller is allowed, and who the caller is.
 */
public class UserRestModulePermissionInfo {

    /**
     * Primitive, so it reads false when JSON omits it or the no-arg constructor is used.
     */
    private boolean authorized;
    /**
     * Set independently of authorized, since the class ties neither field to the other.
     */
    private AuthenticationToken authenticationToken;

    public UserRestModulePermissionInfo() {
    }

    public UserRestModulePermissionInfo(boolean authorized, AuthenticationToken authenticationToken) {
        this.authorized = authorized;
        this.authenticationToken = authenticationToken;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}
