package nc.core.web.services.initialization;

import java.util.List;

import nc.core.web.controllers.enums.MicroserviceEnum;

public interface InitializationService {

    /**
     * Initializes each listed microservice.
     */
    void initializeAll(List<MicroserviceEnum> services);

    void initialize(MicroserviceEnum microservice);

    void initializeParameters(List<MicroserviceEnum> parameterInitializationAtOnce);

    /**
     * The flag selects whether parameters are pre-initialized for this microservice.
     */
    void initializeParameters(MicroserviceEnum microserviceEnum, boolean preInitialize);
}
