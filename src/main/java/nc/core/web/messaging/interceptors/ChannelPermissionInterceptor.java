/*
 * Checks, before a STOMP SUBSCRIBE or SEND frame goes on, whether the user behind its WebSocket
 * session may use the annotated handler the frame would reach. preSend reads the Spring Session id
 * from the session attributes, finds the matching method of a
 * WebSocketAnnotationMethodMessageHandler among the channel's subscribers, and passes both to the
 * permission check. That check loads the OAuth2 access token from the stored session and puts it
 * as a Bearer authorization into a fresh Hystrix request context. It then calls
 * RestModuleFeignService with the handler's mapping path. A missing handler, a denial or a failed
 * call throws IllegalAccessError out of preSend; other frames pass unchanged.
 */
package nc.core.web.messaging.interceptors;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;

import java.util.Map;
import java.util.Set;

import nc.core.systemSettings.util.domain.restModule.RestModulePermissionCheck;
import nc.core.systemSettings.util.domain.restModule.UserRestModulePermissionInfo;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemutil.context.AuthorizationHystrixRequestContext;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.handler.HandlerMethod;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageMappingInfo;
import org.springframework.messaging.simp.annotation.SubscribeMapping;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptorAdapter;
import org.springframework.messaging.support.ExecutorSubscribableChannel;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.WebSocketAnnotationMethodMessageHandler;

@Component
public class ChannelPermissionInterceptor extends ChannelInterceptorAdapter {

    private SessionRepository sessionRepository;
    private RestModuleFeignService restModuleService;

    public ChannelPermissionInterceptor(SessionRepository sessionRepository, RestModuleFeignService restModuleService) {
        this.sessionRepository = sessionRepository;
        this.restModuleService = restModuleService;
    }

    /**
     * Leaves both collaborators null; only the two-argument constructor sets up an instance that
     * can check frames.
     */
    @SuppressWarnings("unused")
    protected ChannelPermissionInterceptor() {
    }

    @Override
    public Message<?> preSend(Message<?> message, MessageChannel channel) {
        StompHeaderAccessor headerAccessor = StompHeaderAccessor.wrap(message);

        // CONNECT, UNSUBSCRIBE, DISCONNECT and other frames are returned without any check.
        if (StompCommand.SUBSCRIBE.equals(headerAccessor.getCommand()) || StompCommand.SEND.equals(headerAccessor.getCommand())) {
            Map<String, Object> sessionHeaders = SimpMessageHeaderAccessor.getSessionAttributes(message.getHeaders());

            String sessionId = (String) sessionHeaders.get("SPRING.SESSION.ID");

            // The cast requires the interceptor to be registered on an
            // ExecutorSubscribableChannel, whose subscribers include the annotation handler.
            HandlerMethod handlerMethod = getHandlerMethod(message, (ExecutorSubscribableChannel) channel, headerAccessor);

            throwIfNoPermissionToSubscribe(sessionId, handlerMethod);
        }

        return message;
    }

    private HandlerMethod getHandlerMethod(Message<?> message, ExecutorSubscribableChannel channel, StompHeaderAccessor headerAccessor) {
        // SEND destinations are looked up with every "/action" removed, so "/action/orders" is
        // matched as "/orders"; SUBSCRIBE destinations are used as sent.
        String lookupDestination = StompCommand.SEND.equals(headerAccessor.getCommand()) ?
                headerAccessor.getDestination().replace("/action", "") :
                headerAccessor.getDestination();
        return getHandlerMethod(message, channel, lookupDestination);
    }

    private HandlerMethod getHandlerMethod(Message<?> message, ExecutorSubscribableChannel channel, String lookupDestination) {
        // Spring's destination condition reads the destination from the "lookupDestination"
        // header, so it is set before any mapping is tested.
        MessageHeaderAccessor.getMutableAccessor(message).setHeader("lookupDestination", lookupDestination);

        Set<MessageHandler> subscribers = channel.getSubscribers();
        for (MessageHandler messageHandler : subscribers) {
            if (messageHandler instanceof WebSocketAnnotationMethodMessageHandler) {
                Map<SimpMessageMappingInfo, HandlerMethod> handlerMethods
                        = ((WebSocketAnnotationMethodMessageHandler) messageHandler).getHandlerMethods();
                for (Map.Entry<SimpMessageMappingInfo, HandlerMethod> next : handlerMethods.entrySet()) {
                    // A non-null result means the mapping's destination and message-type
                    // conditions both match; the first such entry wins and later handlers are not
                    // asked.
                    SimpMessageMappingInfo matchingCondition = next.getKey().getMatchingCondition(message);
                    if (matchingCondition != null) {
                        return next.getValue();
                    }
                }
            }
        }

        return null;
    }

    private void throwIfNoPermissionToSubscribe(String sessionId, HandlerMethod handlerMethod) {
        String token = getToken(sessionId);

        HystrixRequestContext hystrixRequestContext = getHystrixRequestContext(token);

        // The context was opened above, so it is shut down here before throwing.
        if (handlerMethod == null) {
            hystrixRequestContext.shutdown();
            throw new IllegalAccessError();
        }
        try {
            // a SUBSCRIBE frame is routed to a subscribe mapping, a SEND frame to a message mapping
            SubscribeMapping subscribeMapping = handlerMethod.getMethodAnnotation(SubscribeMapping.class);
            // A handler with neither annotation fails with NullPointerException, which the catch
            // turns into IllegalAccessError.
            String url = subscribeMapping != null ? subscribeMapping.value()[0] : handlerMethod.getMethodAnnotation(MessageMapping.class).value()[0];
            // A message has no HTTP verb, so the method part of the check is null.
            UserRestModulePermissionInfo userRestModulePermissionInfo = restModuleService.hasPermissionToRestModule(new RestModulePermissionCheck(null, url, null));
            if (!userRestModulePermissionInfo.isAuthorized())
                throw new IllegalAccessError();
        } catch (Exception ex) {
            // IllegalAccessError is an Error, not an Exception, so a denial passes this catch
            // unchanged; only exceptions, such as a failed remote call, are converted here.
            throw new IllegalAccessError();
        } finally {
            // Runs on every path once the context is open, releasing the request state bound to
            // this thread.
            hystrixRequestContext.shutdown();
        }

    }

    private String getToken(String sessionId) {
        String token = null;
        // an expired or deleted session leaves the user signed out
        Session session = sessionId != null ? sessionRepository.findById(sessionId) : null;
        if (session != null) {
            // The session-scoped OAuth2ClientContext bean is stored under this attribute name; its
            // access token value becomes the result, or null when it holds none.
            OAuth2ClientContext oAuth2ClientContext = session.getAttribute("scopedTarget.oauth2ClientContext");
            token = oAuth2ClientContext.getAccessToken() != null ?
                    oAuth2ClientContext.getAccessToken().getValue() : null;
        }
        return token;
    }

    private HystrixRequestContext getHystrixRequestContext(String token) {
        // initializeContext binds a new context to the current thread; the caller owns it and must
        // call shutdown.
        HystrixRequestContext context = HystrixRequestContext.initializeContext();

        AuthorizationHystrixRequestContext.ContextData value = new AuthorizationHystrixRequestContext.ContextData();
        // Without a token the context data is stored with no authorization value.
        if (token != null)
            value.setAuthorization("Bearer " + token);

        AuthorizationHystrixRequestContext.getInstance().set(value);
        return context;
    }
}
