/*
 * Keeps HTTP sessions in a concurrent map inside this process, so they last only as long as the
 * process and are not shared with other instances. The session cookie's value is the id exactly as
 * the repository stores it.
 */
package nc.core.web.config;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.web.http.DefaultCookieSerializer;

/**
 * Sessions kept in memory; the SESSION cookie carries the plain session id.
 */
@Configuration
public class SessionConfig {

    @Bean
    public MapSessionRepository sessionRepository() {
        return new MapSessionRepository(new ConcurrentHashMap<>());
    }

    @Bean
    public DefaultCookieSerializer cookieSerializer() {
        DefaultCookieSerializer serializer = new DefaultCookieSerializer();
        // With Base64 off, a test can copy the cookie's name=value part from Set-Cookie and send
        // it back as is.
        serializer.setUseBase64Encoding(false);
        return serializer;
    }
}
