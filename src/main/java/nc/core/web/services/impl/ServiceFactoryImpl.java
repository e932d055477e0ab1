/*
 * Maps each microservice to one Initialization built in the constructor. USER saves roles, then
 * user groups. SYSTEM_SETTINGS saves system settings, then message translations, then rest-module
 * permissions. MENU and FILE use their components directly. Only SYSTEM_SETTINGS has a static
 * configuration service. Any enum value not mapped here gets null from both lookups.
 */
package nc.core.web.services.impl;

import java.util.HashMap;
import java.util.Map;

import nc.core.systemSettings.util.services.feign.SystemSettingFeignService;
import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.impl.initialization.Initialization;
import nc.core.web.services.impl.initialization.ServiceFactory;
import nc.core.web.services.impl.initialization.impl.FileServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.MenuServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.SystemSettingsServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.UserRoleInitializationImpl;
import nc.core.web.services.impl.initialization.impl.UserServiceInitializationImpl;
import nc.core.web.services.impl.initialization.impl.system.MessageTranslationsSetup;
import nc.core.web.services.impl.initialization.impl.system.PermissionToRestModuleSetup;

import org.springframework.stereotype.Component;

/**
 * The initialization steps of each microservice, run in order, and the static configuration
 * service of the one that has static parameters.
 */
@Component
public class ServiceFactoryImpl implements ServiceFactory {

    /**
     * Filled only in the constructor and read afterwards. Initialization is the target of the
     * lambdas below and is also implemented by the menu and folder components.
     */
    private final Map<MicroserviceEnum, Initialization> initializations = new HashMap<>();
    private final SystemSettingFeignService systemSettingService;

    public ServiceFactoryImpl(UserRoleInitializationImpl roles, UserServiceInitializationImpl userGroups,
                              SystemSettingsServiceInitializationImpl systemSettings, MessageTranslationsSetup translations,
                              PermissionToRestModuleSetup restModulePermissions, MenuServiceInitializationImpl menus,
                              FileServiceInitializationImpl folders, SystemSettingFeignService systemSettingService) {
        initializations.put(MicroserviceEnum.USER, () -> {
            // Roles are saved before user groups, so the ADMIN role that the administrators' group
            // is created with is already saved.
            roles.init();
            userGroups.init();
        });
        initializations.put(MicroserviceEnum.SYSTEM_SETTINGS, () -> {
            // The three steps run in this fixed order within one call; an exception in one stops
            // the later ones and reaches the caller.
            systemSettings.init();
            translations.init();
            restModulePermissions.init();
        });
        initializations.put(MicroserviceEnum.MENU, menus);
        initializations.put(MicroserviceEnum.FILE, folders);
        this.systemSettingService = systemSettingService;
    }

    @Override
    public Initialization getInitializationService(MicroserviceEnum microserviceEnum) {
        return initializations.get(microserviceEnum);
    }

    @Override
    public StaticConfigurationService getStaticConfigurationService(MicroserviceEnum microserviceEnum) {
        // Any other value, null included, gives null, so callers must treat null as having no
        // static parameters.
        return MicroserviceEnum.SYSTEM_SETTINGS.equals(microserviceEnum) ? systemSettingService : null;
    }
}
