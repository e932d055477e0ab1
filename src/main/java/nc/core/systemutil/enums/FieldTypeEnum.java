package nc.core.systemutil.enums;

/**
 * Type of a system setting's value.
 */
public enum FieldTypeEnum {
    /**
     * Tells how SystemSettingDetails' text value is to be read.
     */
    TEXT, NUMERIC, DECIMAL, CSV, BOOLEAN
}
