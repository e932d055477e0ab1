package nc.core.web.utils;

import java.util.Date;

import org.springframework.security.oauth2.common.OAuth2AccessToken;

public class OAuthUtils {

    /**
     * Evaluates if token is going to be expired in [refreshBeforeExpirationSeconds] seconds
     * @param oAuth2AccessToken                 access token instance
     * @param refreshBeforeExpirationSeconds    number of seconds before token will be expired
     * @return                                  is access token going to be expired or not
     */
    public static boolean isExpired(OAuth2AccessToken oAuth2AccessToken, int refreshBeforeExpirationSeconds) {
        // The seconds are multiplied as int, so values above about 2147483 overflow before
        // widening to long. Example: 60 means a token expiring 30 seconds from now already counts
        // as expired.
        return oAuth2AccessToken.getExpiration().before(new Date(System.currentTimeMillis() + (refreshBeforeExpirationSeconds * 1000)));
    }
}
