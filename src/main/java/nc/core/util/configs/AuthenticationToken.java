package nc.core.util.configs;

import java.util.UUID;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

/**
 * The signed-in user of the session (uuid, username, refresh token); also the user a permission
 * check answers with.
 */
@Component
@Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
public class AuthenticationToken {

    /**
     * Session-scoped behind a class proxy, so singletons such as filters reach the current
     * session's instance on each call.
     */
    private UUID userUuid;
    private String username;
    private String refreshToken;

    public UUID getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(UUID userUuid) {
        this.userUuid = userUuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Copies this token's user into the session's token.
     */
    public void setSessionAuthenticationToken(AuthenticationToken sessionAuthenticationToken) {
        // Only uuid and username are copied; the target's refresh token stays unchanged.
        sessionAuthenticationToken.setUserUuid(userUuid);
        sessionAuthenticationToken.setUsername(username);
    }
}
