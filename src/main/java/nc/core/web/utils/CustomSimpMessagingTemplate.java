/*
 * Sends an object or an exception report to a message-broker destination, but only when someone is
 * subscribed to it. Each send method first expands the URL template into a concrete destination
 * and uses that same string both to query the subscription registry and to send. If no
 * subscription matches, nothing is sent and NoSubscribersException is thrown. Success payloads are
 * wrapped by the static success-message helper with the text "Success". Errors become a failure
 * ResponseEntity built by ResponseMessageUtils from the exception and its message.
 */
package nc.core.web.utils;

import java.util.HashMap;

import nc.core.util.exceptions.NoSubscribersException;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.simp.broker.SubscriptionRegistry;
import org.springframework.web.util.UriTemplateHandler;

public class CustomSimpMessagingTemplate {
    private SimpMessagingTemplate messagingTemplate;
    private UriTemplateHandler uriTemplateHandler;
    private ResponseMessageUtils responseMessageUtils;
    private SubscriptionRegistry subscriptionRegistry;

    public CustomSimpMessagingTemplate(SimpMessagingTemplate messagingTemplate, UriTemplateHandler uriTemplateHandler, ResponseMessageUtils responseMessageUtils, SubscriptionRegistry subscriptionRegistry) {
        this.messagingTemplate = messagingTemplate;
        this.uriTemplateHandler = uriTemplateHandler;
        this.responseMessageUtils = responseMessageUtils;
        this.subscriptionRegistry = subscriptionRegistry;
    }

    /**
     * Leaves all four collaborators null, and both send methods and isSubscribed dereference them.
     */
    protected CustomSimpMessagingTemplate() {}

    public void convertAndSendSuccess(Object object, String url, Object... uriVariableValues) throws NoSubscribersException {
        // The template's placeholders are filled in order, e.g. "/topic/{id}" with value 5 becomes
        // "/topic/5", so the subscription check sees the real destination.
        String expandedUrl = uriTemplateHandler.expand(url, uriVariableValues).toString();
        if (isSubscribed(expandedUrl)) {
            messagingTemplate.convertAndSend(expandedUrl, ResponseMessageUtils.newSuccessResponseMessage(object, "Success"));
        } else {
            throw new NoSubscribersException();
        }
    }

    /**
     * Unlike the success path, this goes through the injected ResponseMessageUtils instance, so
     * that instance must be set.
     */
    public void convertAndSendError(Exception exception, String url, Object... uriVariableValues) throws NoSubscribersException {
        String expandedUrl = uriTemplateHandler.expand(url, uriVariableValues).toString();
        if (isSubscribed(expandedUrl)) {
            messagingTemplate.convertAndSend(expandedUrl, responseMessageUtils.newFailureResponseEntity(exception.getMessage(), exception));
        } else {
            throw new NoSubscribersException();
        }
    }

    /**
     * The registry matches subscriptions against a Message, not a bare string, so a dummy message
     * is built carrying only the type and destination headers.
     */
    private boolean isSubscribed(String expandedUrl) {
        HashMap<String, Object> map = new HashMap<>();
        // These keys are the standard simp header names for message type and destination, which is
        // what the registry reads when matching.
        map.put("simpMessageType", SimpMessageType.MESSAGE);
        map.put("simpDestination", expandedUrl);
        // The empty-string payload is never sent; only the headers matter for the lookup.
        Message<?> message = messagingTemplate.getMessageConverter().toMessage("", new MessageHeaders(map));
        return this.subscriptionRegistry.findSubscriptions(message).size() > 0;
    }
}
