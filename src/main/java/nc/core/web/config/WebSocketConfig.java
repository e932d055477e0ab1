/*
 * Sets up STOMP messaging bound to HTTP sessions over a SockJS endpoint. Clients connect at
 * /messaging, subscribe under /messaging/subscribe through an in-memory broker, and send to
 * /action destinations that the application handles. Every inbound client message first passes
 * through ChannelPermissionInterceptor, which is given the session repository and the rest-module
 * Feign service.
 */
package nc.core.web.config;

import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.web.messaging.interceptors.ChannelPermissionInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.session.SessionRepository;
import org.springframework.session.web.socket.config.annotation.AbstractSessionWebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;

@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig extends AbstractSessionWebSocketMessageBrokerConfigurer {

  @Autowired
  private SessionRepository sessionRepository;

  @Autowired
  private RestModuleFeignService restModuleService;

  /** Origins, besides the program's own, whose pages may open the messaging endpoint; none by default. */
  @Value("${messaging.allowedOrigins:}")
  private String[] allowedOrigins;

  @Override
  public void configureMessageBroker(final MessageBrokerRegistry config) {
    // The simple broker keeps subscriptions in memory and sends messages whose destination starts
    // with this prefix straight to subscribers.
    config.enableSimpleBroker("/messaging/subscribe");
    // Messages to destinations starting with /action go to the application's message-handling
    // methods instead of the broker.
    config.setApplicationDestinationPrefixes("/action");
  }

  @Override
  public void configureStompEndpoints(final StompEndpointRegistry registry) {
    // With the default empty property, only same-origin pages can connect; SockJS adds fallback
    // transports for clients without native WebSocket support.
    registry.addEndpoint("/messaging").setAllowedOrigins(allowedOrigins).withSockJS();
  }

  @Override
  public void configureClientInboundChannel(final ChannelRegistration registration) {
    // A single interceptor instance is built here and shared by every connection's inbound
    // messages.
    registration.setInterceptors(new ChannelInterceptor[] { new ChannelPermissionInterceptor(sessionRepository, restModuleService) });
  }
}
