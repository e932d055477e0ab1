package nc.core.util.enums.basic;

/**
 * User groups every installation has; the name is the group's name in the user service.
 */
public enum BasicUserGroup {
    /**
     * Renaming a constant breaks its match with the user service's group name.
     */
    ADMINISTRATORS
}
