/*
 * Builds two beans for the Feign clients that name this class as their configuration. An
 * interceptor copies the Hystrix request context data onto each outgoing request. An error decoder
 * reads a failure body into a ResponseMessage. When that body carries a message code, the decoder
 * returns a GeneralException, which HystrixExceptionAspect later unwraps from Hystrix's wrapper
 * for the caller.
 */
package nc.core.util.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.RequestInterceptor;
import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.context.AuthorizationHystrixRequestContext;
import nc.core.systemutil.context.AuthorizationHystrixRequestContext.ContextData;
import nc.core.util.exceptions.GeneralException;

import org.springframework.context.annotation.Bean;

/**
 * Configuration of the Feign clients: forwards the request's context data as headers and turns a
 * failure answer into a GeneralException with the remote message code.
 */
public class FeignConfig {

    /**
     * Unknown properties are ignored, so extra fields in a failure body do not make parsing fail
     * and lose the message code.
     */
    private final ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Bean
    public RequestInterceptor contextDataRequestInterceptor() {
        return template -> {
            ContextData contextData = AuthorizationHystrixRequestContext.getContextData();
            // Without context data, as on a thread that has none, the request goes out with none
            // of the three headers; each header is also skipped on its own when its value is null.
            if (contextData == null) {
                return;
            }
            if (contextData.getAuthorization() != null) {
                template.header("Authorization", contextData.getAuthorization());
            }
            if (contextData.getLocale() != null) {
                // The enum name is sent, e.g. en, which is the form UserRequestService matches
                // against the language of Accept-Language.
                template.header("Accept-Language", contextData.getLocale().name());
            }
            if (contextData.getIp() != null) {
                template.header("X-Forwarded-For", contextData.getIp());
            }
        };
    }

    @Bean
    public ErrorDecoder errorDecoder() {
        ErrorDecoder defaultDecoder = new ErrorDecoder.Default();
        return (methodKey, response) -> {
            ResponseMessage failure = readFailure(response);
            // An absent, empty or unparsable body, or one without a message code, falls back to
            // Feign's default decoding.
            if (failure == null || failure.getMessageCode() == null) {
                return defaultDecoder.decode(methodKey, response);
            }
            return new GeneralException(failure.getMessageCode(), failure.getMessage());
        };
    }

    private ResponseMessage readFailure(Response response) {
        try {
            byte[] body = response.body() == null ? null : Util.toByteArray(response.body().asInputStream());
            return body == null || body.length == 0 ? null : mapper.readValue(body, ResponseMessage.class);
        } catch (IOException e) {
            return null;
        }
    }
}
