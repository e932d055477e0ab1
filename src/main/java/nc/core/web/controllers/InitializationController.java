package nc.core.web.controllers;

import java.util.List;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.initialization.InitializationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Initializes the microservices and loads their static parameters.
 */
@RestController
public class InitializationController extends AbstractController {

    @Autowired
    private InitializationService initializationService;

    /**
     * Initializes every microservice except the listed ones.
     */
    @RequestMapping(value = "/initialize", method = RequestMethod.POST)
    public ResponseMessage initializeAll(@RequestBody List<MicroserviceEnum> excludedServiceList) {
        initializationService.initializeAll(excludedServiceList);
        return onSuccess();
    }

    @RequestMapping(value = "/initialize/{microserviceEnum}", method = RequestMethod.POST)
    public ResponseMessage initialize(@PathVariable MicroserviceEnum microserviceEnum) {
        initializationService.initialize(microserviceEnum);
        return onSuccess();
    }

    /**
     * Loads the static parameters of every microservice except the listed ones.
     */
    @RequestMapping(value = "/initialize/parameters", method = RequestMethod.POST)
    public ResponseMessage initializeAllParameters(@RequestBody List<MicroserviceEnum> excludedServiceList) {
        initializationService.initializeParameters(excludedServiceList);
        return onSuccess();
    }

    @RequestMapping(value = "/initialize/parameters/{microserviceEnum}", method = RequestMethod.POST)
    public ResponseMessage initializeParameters(@PathVariable MicroserviceEnum microserviceEnum) {
        initializationService.initializeParameters(microserviceEnum, true);
        return onSuccess();
    }
}
