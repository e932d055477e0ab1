/*
 * Turns a Bearer Authorization header into an OAuth2 access token in the OAuth2ClientContext. The
 * raw token is sent to JSONWebTokenFeignService, and when the returned details carry a non-empty
 * token, a DefaultOAuth2AccessToken built from the same string is stored. The request continues
 * down the chain whether or not a token was set.
 */
package nc.core.web.filters;

import com.auth0.jwt.JWT;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import nc.core.util.domain.authorization.JSONWebTokenDetails;
import nc.core.util.interfaces.services.auth.feign.JSONWebTokenFeignService;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * Fill the token in to context.
 *
 *
 */
public class JSONWebTokenFilter implements Filter {

    private JSONWebTokenFeignService jsonWebTokenService;
    private OAuth2ClientContext oAuth2ClientContext;
    private int refreshBeforeExpirationSeconds;

    public JSONWebTokenFilter(JSONWebTokenFeignService jsonWebTokenService, OAuth2ClientContext oAuth2ClientContext, int refreshBeforeExpirationSeconds) {
        this.jsonWebTokenService = jsonWebTokenService;
        this.oAuth2ClientContext = oAuth2ClientContext;
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        final HttpServletRequest httpRequest = (HttpServletRequest) request;
        final String authorizationHeaderValue = httpRequest.getHeader("Authorization");
        // The prefix test takes the scheme with its space, which substring below drops.
        if (StringUtils.isNotEmpty(authorizationHeaderValue) && authorizationHeaderValue.startsWith(OAuth2AccessToken.BEARER_TYPE + " ")) {
            // Skips the scheme and its space. For example, "Bearer abc.def.ghi" yields
            // "abc.def.ghi".
            final String jsonWebToken = authorizationHeaderValue.substring(OAuth2AccessToken.BEARER_TYPE.length() + 1);
            final JSONWebTokenDetails jsonWebTokenDetails = jsonWebTokenService.get(jsonWebToken);
            // When the service returns an empty token, the context is left untouched.
            if (StringUtils.isNotEmpty(jsonWebTokenDetails.getToken())) {
                DefaultOAuth2AccessToken oAuth2AccessToken = new DefaultOAuth2AccessToken(jsonWebToken);
                // Expiry is set to twice the refresh margin from now. For example, a margin of 30
                // seconds gives 60,000 ms ahead.
                oAuth2AccessToken.setExpiration(new Date(System.currentTimeMillis() + refreshBeforeExpirationSeconds * 1000 * 2));
                // The JWT doubles as the refresh token, so code reading the refresh token value,
                // such as BaseOAuth2TokenFilter.doFilterInternal, gets the JWT itself.
                oAuth2AccessToken.setRefreshToken(new DefaultOAuth2RefreshToken(jsonWebToken));
                Map<String, Object> additionalInformation = new HashMap<>();
                // Reads the jti claim from the token's payload and keeps it as additional
                // information on the access token.
                additionalInformation.put("jti", JWT.decode(jsonWebToken).getClaim("jti").asString());
                oAuth2AccessToken.setAdditionalInformation(additionalInformation);
                oAuth2ClientContext.setAccessToken(oAuth2AccessToken);
            }
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
