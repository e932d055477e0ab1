/*
 * Data holder for one system setting, sent and received as JSON by the settings Feign client; the
 * no-argument constructor and setters let JSON mapping build it, and fieldTypeEnum records how the
 * text value is meant to be read.
 */
package nc.core.systemSettings.util.domain.systemSettings;

import nc.core.systemSettings.util.utils.enums.SystemSettingsEnum;
import nc.core.systemutil.enums.FieldTypeEnum;

/**
 * One system setting, identified by its settingsEnum; the value is kept as text.
 */
public class SystemSettingDetails {

    private SystemSettingsEnum settingsEnum;
    /**
     * Kept as text whatever the field type, so a NUMERIC setting of 30 travels as "30".
     */
    private String value;
    private FieldTypeEnum fieldTypeEnum;

    public SystemSettingDetails() {
    }

    public SystemSettingDetails(SystemSettingsEnum settingsEnum, String value, FieldTypeEnum fieldTypeEnum) {
        this.settingsEnum = settingsEnum;
        this.value = value;
        this.fieldTypeEnum = fieldTypeEnum;
    }

    public SystemSettingsEnum getSettingsEnum() {
        return settingsEnum;
    }

    public void setSettingsEnum(SystemSettingsEnum settingsEnum) {
        this.settingsEnum = settingsEnum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FieldTypeEnum getFieldTypeEnum() {
        return fieldTypeEnum;
    }

    public void setFieldTypeEnum(FieldTypeEnum fieldTypeEnum) {
        this.fieldTypeEnum = fieldTypeEnum;
    }
}
