/*
 * Exposes POST endpoints that run microservice initialization or static-parameter loading, either
 * for every service minus an excluded list or for one service. A STOMP subscription mapping shares
 * the same destination. Every endpoint hands its work to InitializationService through report.
 * report runs the work and publishes either the error or what was initialized to the destination's
 * subscribers. It then rethrows the error or answers with onSuccess. Having no subscribers never
 * changes the HTTP outcome.
 */
package nc.core.web.controllers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.util.exceptions.NoSubscribersException;
import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.services.initialization.InitializationService;
import nc.core.web.utils.CustomSimpMessagingTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.annotation.SubscribeMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Initializes the microservices and loads their static parameters; each call's outcome also goes
 * to the subscribers of the initialization destination.
 */
@RestController
public class InitializationController extends AbstractController {

    /**
     * The subscription mapping and the messages that report sends share this path.
     * PermissionToRestModuleSetup grants access to the same string, so the two must change
     * together.
     */
    private static final String INITIALIZATION_DESTINATION = "/messaging/subscribe/initialization";

    @Autowired
    private InitializationService initializationService;

    @Autowired
    private CustomSimpMessagingTemplate messagingTemplate;

    /**
     * The subscription to the outcomes of the initialization calls.
     */
    @SubscribeMapping(INITIALIZATION_DESTINATION)
    public ResponseMessage subscribeToInitialization() {
        // The subscribe reply is only the success message; the outcomes arrive later as separate
        // messages on this destination.
        return onSuccess();
    }

    /**
     * Initializes every microservice except the listed ones.
     */
    @RequestMapping(value = "/initialize", method = RequestMethod.POST)
    public ResponseMessage initializeAll(@RequestBody List<MicroserviceEnum> excludedServiceList) {
        // Subscribers receive the list of services that remain, computed here, while the service
        // itself gets the exclusion list. For example, excluding [FILE] publishes every other
        // MicroserviceEnum value.
        return report(included(excludedServiceList), () -> initializationService.initializeAll(excludedServiceList));
    }

    @RequestMapping(value = "/initialize/{microserviceEnum}", method = RequestMethod.POST)
    public ResponseMessage initialize(@PathVariable MicroserviceEnum microserviceEnum) {
        return report(microserviceEnum, () -> initializationService.initialize(microserviceEnum));
    }

    /**
     * Loads the static parameters of every microservice except the listed ones.
     */
    @RequestMapping(value = "/initialize/parameters", method = RequestMethod.POST)
    public ResponseMessage initializeAllParameters(@RequestBody List<MicroserviceEnum> excludedServiceList) {
        return report(included(excludedServiceList), () -> initializationService.initializeParameters(excludedServiceList));
    }

    @RequestMapping(value = "/initialize/parameters/{microserviceEnum}", method = RequestMethod.POST)
    public ResponseMessage initializeParameters(@PathVariable MicroserviceEnum microserviceEnum) {
        return report(microserviceEnum, () -> initializationService.initializeParameters(microserviceEnum, true));
    }

    private static List<MicroserviceEnum> included(List<MicroserviceEnum> excludedServiceList) {
        // Keeps the enum's declaration order. An empty exclusion list yields every value, and
        // duplicates in it change nothing, because contains only tests membership.
        return Arrays.stream(MicroserviceEnum.values()).filter(m -> !excludedServiceList.contains(m)).collect(Collectors.toList());
    }

    /**
     * Runs the initialization and sends its outcome to the subscribers; with none, only the
     * answer tells it.
     */
    private ResponseMessage report(Object initialized, Runnable initialization) {
        try {
            // The work runs before anything is published, so subscribers hear only of finished
            // runs.
            initialization.run();
        } catch (RuntimeException e) {
            // If nobody subscribes, the NoSubscribersException is swallowed here, so it cannot
            // replace the initialization's own exception.
            try {
                messagingTemplate.convertAndSendError(e, INITIALIZATION_DESTINATION);
            } catch (NoSubscribersException noSubscribers) {
                // nobody listens
            }
            // The rethrow skips the success message below, so a failed run is never reported as
            // initialized.
            throw e;
        }
        try {
            // The payload is whatever the endpoint passed: a single enum value or the list of
            // included services.
            messagingTemplate.convertAndSendSuccess(initialized, INITIALIZATION_DESTINATION);
        } catch (NoSubscribersException e) {
            // nobody listens
        }
        return onSuccess();
    }
}
