/*
 * Specializes the base OAuth2 token filter for this web tier. Every constructor setting except the
 * user service goes to the base class. Two hooks supply the Authorization header value and record
 * the last login date through the user service.
 */
package nc.core.web.filters;

import java.util.List;

import javax.servlet.ServletRequest;

import nc.core.user.util.services.feign.UserFeignService;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.service.UserRequestService;

import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;

/**
 * Signs users in through the authorization server's authorization code flow and hands the
 * session's access token on to the remote calls.
 */
public class OAuth2TokenFilter extends BaseOAuth2TokenFilter {

    private final UserFeignService userService;

    public OAuth2TokenFilter(OAuth2ProtectedResourceDetails resource, UserRequestService userRequestService, OAuth2ClientContext oAuth2ClientContext,
                             int refreshBeforeExpirationSeconds, int refreshTokenAcquireTimeout, int refreshTokenMapCleanDelaySeconds,
                             AuthenticationToken authenticationToken, String loginSuccessRedirectUrl, List<String> allowedRedirectUrlList,
                             UserFeignService userService) {
        // The refresh timing, acquire timeout, map clean delay, redirect URL and allowed redirect
        // list are kept by the base class; this class keeps only the user service.
        super(resource, userRequestService, oAuth2ClientContext, refreshBeforeExpirationSeconds, refreshTokenAcquireTimeout,
                refreshTokenMapCleanDelaySeconds, authenticationToken, loginSuccessRedirectUrl, allowedRedirectUrlList);
        this.userService = userService;
    }

    @Override
    protected String extractAuthorizationToken(ServletRequest request, boolean isLogin, String authorizationScheme, boolean isRegistrationRequested) {
        // Builds the scheme, one space and the token value; for example, scheme "Bearer" and token
        // "abc" give "Bearer abc". isLogin is not used. The token comes from getToken, given the
        // registration flag, a null second argument and the URL that getRedirectToIdpUrl derives
        // from the request.
        return authorizationScheme + " " + getToken(isRegistrationRequested, null, getRedirectToIdpUrl(request)).getValue();
    }

    @Override
    protected void setLastLoginDate() {
        userService.setLastLoginDate();
    }
}
