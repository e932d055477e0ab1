package nc.core.util.enums;

/**
 * Types of the objects an action is logged for.
 */
public enum ObjectTypeEnum {
    /**
     * Renaming a constant changes its name(), which Jackson uses by default.
     */
    USER
}
