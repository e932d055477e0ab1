package nc.core.web.services.initialization;

import java.util.List;

import nc.core.web.controllers.enums.MicroserviceEnum;

public interface InitializationService {

    /**
     * Initializes every microservice except the listed ones.
     */
    void initializeAll(List<MicroserviceEnum> excludedServiceList);

    void initialize(MicroserviceEnum microservice);

    void initializeParameters(List<MicroserviceEnum> excludedServiceList);

    /**
     * The flag selects whether a microservice without static parameters is logged.
     */
    void initializeParameters(MicroserviceEnum microserviceEnum, boolean logIfNull);
}
