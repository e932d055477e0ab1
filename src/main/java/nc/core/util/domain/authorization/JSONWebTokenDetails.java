/*
 * Answer of the authorization server's JWT check, filled through the no-argument constructor and
 * setters as JSON binding of the Feign reply needs; besides the token it carries the user's uuid
 * and username.
 */
package nc.core.util.domain.authorization;

import java.util.UUID;

/**
 * A checked JWT: token is null when the JWT is not valid.
 */
public class JSONWebTokenDetails {

    private String token;
    private UUID userUuid;
    private String username;

    public JSONWebTokenDetails() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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
}
