/*
 * Static factory for system setting details that wraps the all-arguments constructor.
 */
package nc.core.systemSettings.util.utils.domain.systemSetting;

import nc.core.systemSettings.util.domain.systemSettings.SystemSettingDetails;
import nc.core.systemSettings.util.utils.enums.SystemSettingsEnum;
import nc.core.systemutil.enums.FieldTypeEnum;

public final class SystemSettingDetailsUtils {

    /**
     * Private: the class holds only static members.
     */
    private SystemSettingDetailsUtils() {
    }

    public static SystemSettingDetails newSystemSettingDetails(SystemSettingsEnum settingsEnum, String value, FieldTypeEnum fieldTypeEnum) {
        // The value is passed on as text unchanged and is not checked against fieldTypeEnum.
        return new SystemSettingDetails(settingsEnum, value, fieldTypeEnum);
    }
}
