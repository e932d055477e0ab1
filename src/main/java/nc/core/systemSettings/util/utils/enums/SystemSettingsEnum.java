package nc.core.systemSettings.util.utils.enums;

/**
 * Known system settings. Travels over JSON as the constant name.
 */
public enum SystemSettingsEnum {
    /** Numeric: minutes of inactivity before a session ends. */
    SESSION_TIMEOUT_MINUTES,
    /** Decimal: largest accepted upload, in megabytes. */
    FILE_MAX_SIZE_MB,
    /** CSV: file extensions accepted for upload, e.g. "pdf,docx,png". */
    ALLOWED_FILE_EXTENSIONS
}
