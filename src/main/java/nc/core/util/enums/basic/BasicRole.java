package nc.core.util.enums.basic;

/**
 * Roles every installation has; the name is the role's name in the user service.
 */
public enum BasicRole {
    /**
     * Renaming a constant breaks its match with the user service's role name.
     */
    ADMIN, GUEST
}
