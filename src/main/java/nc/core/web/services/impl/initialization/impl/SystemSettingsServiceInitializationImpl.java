/*
 * Hands the controllers' package to the base class. After the base init, saves three defaults: a
 * 30-minute session timeout, a 10.5 MB file size limit, and pdf, png and jpg as allowed
 * extensions.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.Arrays;

import nc.core.systemSettings.util.utils.enums.SystemSettingsEnum;

import org.springframework.stereotype.Component;

/**
 * Syncs the rest modules of this web tier's controllers and saves the default system settings.
 */
@Component
public class SystemSettingsServiceInitializationImpl extends AbstractSystemSettingsServiceInitializationImpl {

    public SystemSettingsServiceInitializationImpl() {
        super("nc.core.web.controllers");
    }

    @Override
    public void init() {
        // The base class's init runs first, before the defaults are saved.
        super.init();
        saveSystemSettings(Arrays.asList(newNumericSystemSetting(SystemSettingsEnum.SESSION_TIMEOUT_MINUTES, "30"),
                newDecimalSystemSetting(SystemSettingsEnum.FILE_MAX_SIZE_MB, "10.5"),
                newCSVSystemSetting(SystemSettingsEnum.ALLOWED_FILE_EXTENSIONS, "pdf,png,jpg")));
    }
}
