/*
 * ADMIN gets access to every initialization and login endpoint plus the initialization
 * subscription; GUEST gets the login endpoint alone. Each path and method pair is turned into
 * module UUIDs by getModuleUuidList and then saved for the role.
 */
package nc.core.web.services.impl.initialization.impl.system;

import java.util.Arrays;

import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemSettingPermissionFeignService;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.basic.BasicRole;
import nc.core.web.services.base.resourceType.ResourceTypeInitializationService;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Lets the roles call this web tier's rest modules.
 */
@Component
public class PermissionToRestModuleSetup extends AbstractPermissionToRestModuleSetup {

    public PermissionToRestModuleSetup(RestModuleFeignService restModuleService, ResourceTypeInitializationService resourceTypeInitializationService,
                                       SystemSettingPermissionFeignService systemSettingsPermissionService, RoleFeignService roleFeignService) {
        super(restModuleService, resourceTypeInitializationService, systemSettingsPermissionService, roleFeignService);
    }

    @Override
    public void init() {
        // These pairs must match the mappings in InitializationController and LoginController
        // exactly, so renaming a path there means changing it here. The subscription has no HTTP
        // method, so it is paired with null, cast so the list keeps the RequestMethod type.
        savePermissionToRestModules(getModuleUuidList(Arrays.asList(
                Pair.of("/initialize", RequestMethod.POST),
                Pair.of("/initialize/{microserviceEnum}", RequestMethod.POST),
                Pair.of("/initialize/parameters", RequestMethod.POST),
                Pair.of("/initialize/parameters/{microserviceEnum}", RequestMethod.POST),
                Pair.of("/user/login", RequestMethod.POST),
                Pair.of("/user/logout", RequestMethod.POST),
                Pair.of("/messaging/subscribe/initialization", (RequestMethod) null))), BasicRole.ADMIN);
        // Of the roles granted here, GUEST gets only login; logout and the initialization
        // endpoints are granted to ADMIN alone.
        savePermissionToRestModules(getModuleUuidList(Arrays.asList(Pair.of("/user/login", RequestMethod.POST))), BasicRole.GUEST);
    }
}
