/*
 * Checks two beans of FeignConfig without starting Spring. The error decoder must turn a failed
 * remote answer whose body is JSON into a GeneralException that carries the remote message code
 * and message. The request interceptor must copy the Authorization value and locale from the
 * Hystrix request context onto the outgoing request template. The interceptor test opens a Hystrix
 * request context for the current thread and closes it again, because the context data lives only
 * as long as that context.
 */
package nc.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;

import feign.Request;
import feign.RequestTemplate;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import nc.core.systemutil.context.AuthorizationHystrixRequestContext;
import nc.core.systemutil.context.AuthorizationHystrixRequestContext.ContextData;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.config.FeignConfig;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.junit.jupiter.api.Test;

class FeignConfigTest {

    private final FeignConfig config = new FeignConfig();

    /**
     * Builds the Response that a Feign call would hand to the decoder: the given status and a
     * UTF-8 body, attached to a GET request that has no headers and no body.
     */
    private Response answer(int status, String body) {
        Request request = Request.create(Request.HttpMethod.GET, "http://menuService/menu", Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        return Response.builder().status(status).reason("failure").request(request).headers(Collections.emptyMap())
                .body(body, StandardCharsets.UTF_8).build();
    }

    @Test
    void failureAnswerBecomesGeneralExceptionWithTheRemoteCode() {
        // The first argument is the Feign method key. The body has the shape of a failed
        // ResponseMessage: success false, messageCode and message.
        Exception decoded = config.errorDecoder().decode("MenuFeignService#listByParent",
                answer(500, "{\"success\":false,\"messageCode\":\"MENU_MenuNotFound\",\"message\":\"no menu\"}"));
        assertTrue(decoded instanceof GeneralException);
        // assertSame works because the messageCode text must resolve to the MessageCodes enum
        // constant of the same name.
        assertSame(MessageCodes.MENU_MenuNotFound, ((GeneralException) decoded).getMsgCode());
        assertEquals("no menu", decoded.getMessage());
        // A body that is not JSON must not become a GeneralException; this test checks only that,
        // not which exception the decoder returns instead.
        assertFalse(config.errorDecoder().decode("x", answer(404, "not json")) instanceof GeneralException);
    }

    @Test
    void contextDataGoesOutAsHeaders() {
        // AuthorizationHystrixRequestContext keeps its data per Hystrix request, so a context must
        // be open on this thread before set is called.
        HystrixRequestContext context = HystrixRequestContext.initializeContext();
        try {
            ContextData data = new ContextData(LocaleEnum.en, "10.0.0.7");
            data.setAuthorization("Bearer abc");
            AuthorizationHystrixRequestContext.getInstance().set(data);
            RequestTemplate template = new RequestTemplate();
            config.contextDataRequestInterceptor().apply(template);
            // Headers map to collections, so a singleton list shows that the interceptor added
            // exactly one value.
            assertEquals(Collections.singletonList("Bearer abc"), template.headers().get("Authorization"));
            assertEquals(Collections.singletonList("en"), template.headers().get("Accept-Language"));
        } finally {
            // Shutting down in finally clears this thread's request state even when an assertion
            // fails, so it cannot leak into later tests.
            context.shutdown();
        }
    }
}
