/*
 * Holds the access token value, its lifetime in seconds and the refresh token value, set through
 * the three-argument constructor or the setters.
 */
package nc.core.util.domain.token;

/**
 * Tokens issued by the authorization server.
 */
public class TokenDetails {

    private String accessTokenValue;
    /**
     * A boxed Integer, so a missing lifetime stays null rather than zero, and unboxing it into an
     * int would then throw a NullPointerException.
     */
    private Integer accessTokenValiditySeconds;
    private String refreshTokenValue;

    public TokenDetails() {
    }

    /**
     * The arguments are stored as given, without checks, so any of them may be null.
     */
    public TokenDetails(String accessTokenValue, Integer accessTokenValiditySeconds, String refreshTokenValue) {
        this.accessTokenValue = accessTokenValue;
        this.accessTokenValiditySeconds = accessTokenValiditySeconds;
        this.refreshTokenValue = refreshTokenValue;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    public void setAccessTokenValue(String accessTokenValue) {
        this.accessTokenValue = accessTokenValue;
    }

    public Integer getAccessTokenValiditySeconds() {
        return accessTokenValiditySeconds;
    }

    public void setAccessTokenValiditySeconds(Integer accessTokenValiditySeconds) {
        this.accessTokenValiditySeconds = accessTokenValiditySeconds;
    }

    public String getRefreshTokenValue() {
        return refreshTokenValue;
    }

    public void setRefreshTokenValue(String refreshTokenValue) {
        this.refreshTokenValue = refreshTokenValue;
    }
}
