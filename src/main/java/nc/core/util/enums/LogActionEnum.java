package nc.core.util.enums;

/**
 * Actions written to the log.
 */
public enum LogActionEnum {
    /**
     * Renaming a constant changes its name(), which Jackson uses by default.
     */
    LOGOUT
}
