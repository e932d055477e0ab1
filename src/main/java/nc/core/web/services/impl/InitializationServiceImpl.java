/*
 * Runs per-microservice initialization and static-parameter loading, either for one service or for
 * every MicroserviceEnum value not excluded. Bulk calls first verify through discovery that each
 * included service is alive, so one that is down stops the run before any service is touched. The
 * work for each service is delegated to objects from ServiceFactory: an Initialization for init(),
 * and a StaticConfigurationService that StaticConfigurationComponent loads parameters from.
 */
package nc.core.web.services.impl;

import java.util.List;

import nc.core.systemutil.utils.DiscoveryUtils;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.impl.initialization.Initialization;
import nc.core.web.services.impl.initialization.ServiceFactory;
import nc.core.web.services.initialization.InitializationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Service;

@Service
public class InitializationServiceImpl implements InitializationService {

    private static final Logger logger = LoggerFactory.getLogger(InitializationServiceImpl.class);

    @Autowired
    private DiscoveryClient discoveryClient;

    @Autowired
    private ServiceFactory serviceFactory;

    @Autowired
    private StaticConfigurationComponent staticConfigurationComponent;

    /**
     * Synchronized on this instance together with initialize, which it calls reentrantly, so on
     * one instance these runs do not overlap. A null list excludes nothing.
     */
    @Override
    public synchronized void initializeAll(List<MicroserviceEnum> excludedServiceList) {
        checkAllServices(excludedServiceList);

        logger.info("Microservices initilialization started");
        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if (excludedServiceList == null || !excludedServiceList.contains(microserviceEnum)) {
                initialize(microserviceEnum);
            }
        }
        logger.info("Microservices initilialization finished");
    }

    @Override
    public synchronized void initialize(MicroserviceEnum microserviceEnum) {
        logInitializationStart(microserviceEnum);

        // Checked outside the try, so an unreachable service surfaces as DISCOVERY_ServiceNotFound
        // instead of being wrapped.
        throwIfNotAlive(microserviceEnum);

        Initialization initializationService = serviceFactory.getInitializationService(microserviceEnum);
        try {
            // A null from the factory only logs a warning; the start and finish messages are still
            // logged.
            if (initializationService != null) {
                initializationService.init();
            } else {
                logger.warn(MarkerUtils.ncMarker(), String.format("Initialization service factory returned null for service '%s'", microserviceEnum.getValue()));
            }
        } catch (Exception e) {
            // Any failure of init() is rethrown as GeneralException with GEN_StatusInvalid and the
            // original as cause; the finish message is then not logged.
            throw new GeneralException(MessageCodes.GEN_StatusInvalid, "Error while parsing files from classpath", e);
        }

        logInitializationFinish(microserviceEnum);
    }

    /**
     * Not synchronized, unlike the two initialization methods, so it can run alongside them.
     */
    @Override
    public void initializeParameters(List<MicroserviceEnum> excludedServiceList) {
        checkAllServices(excludedServiceList);

        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if (excludedServiceList == null || !excludedServiceList.contains(microserviceEnum)) {
                // Passes true so each service without a static configuration service is reported.
                initializeParameters(microserviceEnum, true);
            }
        }

    }

    @Override
    public void initializeParameters(MicroserviceEnum microserviceEnum, boolean logIfNull) {
        StaticConfigurationService staticConfigurationService = serviceFactory.getStaticConfigurationService(microserviceEnum);

        // Returns before the liveness check, so a service with nothing to load is skipped even
        // when it is down.
        if (staticConfigurationService == null) {
            if (logIfNull) {
                logger.warn(MarkerUtils.ncMarker(),
                        String.format("Service factory returned staticConfigurationService null for service '%s'", microserviceEnum));
            }

            return;
        }

        throwIfNotAlive(microserviceEnum);

        staticConfigurationComponent.loadStaticParameters(staticConfigurationService);
    }

    private void checkAllServices(List<MicroserviceEnum> excludedServiceList) {
        for (MicroserviceEnum microserviceEnum : MicroserviceEnum.values()) {
            if (excludedServiceList == null || !excludedServiceList.contains(microserviceEnum)) {
                throwIfNotAlive(microserviceEnum);
            }
        }
    }

    private void throwIfNotAlive(MicroserviceEnum microserviceEnum) {
        // The lookup uses the discovery name, while the error message shows the enum constant
        // name.
        if (!DiscoveryUtils.isAlive(discoveryClient, microserviceEnum.getDiscoveryServiceName())) {
            throw new GeneralException(MessageCodes.DISCOVERY_ServiceNotFound, String.format("%s not found", microserviceEnum.name()));
        }
    }

    private void logInitializationStart(MicroserviceEnum microserviceEnum) {
        logger.info(MarkerUtils.ncMarker(), String.format("%s microservice initialization started", microserviceEnum.getValue()));
    }

    private void logInitializationFinish(MicroserviceEnum microserviceEnum) {
        logger.info(MarkerUtils.ncMarker(), String.format("%s microservice initialization finished", microserviceEnum.getValue()));
    }
}
