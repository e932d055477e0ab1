package nc.core.systemutil.context;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariableDefault;

import nc.core.systemutil.enums.LocaleEnum;

/**
 * Per-request data (locale, IP, authorization) that travels with a request into the Hystrix
 * threads its remote calls run on.
 */
public class AuthorizationHystrixRequestContext {

    /**
     * One variable shared by all requests; each open request context holds its own value.
     */
    private static final HystrixRequestVariableDefault<ContextData> INSTANCE = new HystrixRequestVariableDefault<>();

    public static HystrixRequestVariableDefault<ContextData> getInstance() {
        return INSTANCE;
    }

    /**
     * @return the current request's data, or null when no Hystrix request context is open
     */
    public static ContextData getContextData() {
        // Checking first turns the error that get raises without an open context into a null
        // answer.
        return HystrixRequestContext.isCurrentThreadInitialized() ? INSTANCE.get() : null;
    }

    public static class ContextData {

        private LocaleEnum locale;
        private String ip;
        private String authorization;

        public ContextData() {
        }

        /**
         * authorization is left null here and set later through setAuthorization; locale and ip
         * have no setters, so they cannot change afterwards.
         */
        public ContextData(LocaleEnum locale, String ip) {
            this.locale = locale;
            this.ip = ip;
        }

        public LocaleEnum getLocale() {
            return locale;
        }

        public String getIp() {
            return ip;
        }

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }
}
