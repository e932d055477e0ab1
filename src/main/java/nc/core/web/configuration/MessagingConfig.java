/*
 * Builds a CustomSimpMessagingTemplate bean from the Spring messaging template, a URI template
 * handler, ResponseMessageUtils and the subscription registry of the broker message handler. The
 * UriTemplateHandler bean declared here is the same one autowired back into a field and used by
 * the template bean.
 */
package nc.core.web.configuration;

import nc.core.web.utils.CustomSimpMessagingTemplate;
import nc.core.web.utils.ResponseMessageUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.simp.broker.AbstractBrokerMessageHandler;
import org.springframework.messaging.simp.broker.SimpleBrokerMessageHandler;
import org.springframework.web.util.DefaultUriTemplateHandler;
import org.springframework.web.util.UriTemplateHandler;

@Configuration
public class MessagingConfig {

    @Autowired
    private SimpMessagingTemplate messagingTemplate;

    @Autowired
    private ResponseMessageUtils responseMessageUtils;

    @Autowired
    private UriTemplateHandler uriTemplateHandler;

    /**
     * Typed as the abstract handler but cast below to SimpleBrokerMessageHandler, so startup fails
     * with a ClassCastException if another broker handler is the bean found.
     */
    @Autowired
    private AbstractBrokerMessageHandler simpleBrokerMessageHandler;

    /**
     * Initializes {@link UriTemplateHandler} to use in the {@link CustomSimpMessagingTemplate}
     *
     * @return initialised instance
     */
    @Bean
    public UriTemplateHandler uriTemplateHandler() {
        // Default handler, so URI templates expand with no base URL and no extra settings.
        return new DefaultUriTemplateHandler();
    }


    /**
     * Creates {@link CustomSimpMessagingTemplate} wrapping the {@link SimpMessagingTemplate}
     */
    @Bean
    public CustomSimpMessagingTemplate customSimpMessagingTemplate() {
        // Hands the broker's live subscription registry to the wrapper.
        return new CustomSimpMessagingTemplate(messagingTemplate, uriTemplateHandler, responseMessageUtils, ((SimpleBrokerMessageHandler) simpleBrokerMessageHandler).getSubscriptionRegistry());
    }

}
