package nc.core.util.enums;

/**
 * Status of a resource such as a user, menu or module.
 */
public enum ResourceStatusEnum {
    /**
     * Renaming a constant changes its name(), which Jackson uses by default.
     */
    ACTIVE, BLOCKED, DELETED
}
