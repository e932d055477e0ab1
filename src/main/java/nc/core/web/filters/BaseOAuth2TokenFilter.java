/*
 * Runs an OAuth2 authorization-code login in front of the web tier. Each request first gets
 * Hystrix request context data (locale and IP), and the servlet path then marks it as a login or
 * registration request. A request that has a session token, or hits one of those paths, has its
 * bearer authorization extracted by a subclass and stored in the request context along with the
 * refresh token. A callback carrying code or state ends in a redirect to a checked return URI.
 * getToken reuses the OAuth2ClientContext token until it nears expiry and otherwise asks the
 * provider chain, saving redirect state that fillTokenRequest restores on the callback.
 */
package nc.core.web.filters;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.core.systemutil.context.AuthorizationHystrixRequestContext;
import nc.core.systemutil.context.AuthorizationHystrixRequestContext.ContextData;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.enums.IdentityProviderEnum;
import nc.core.util.service.UserRequestService;
import nc.core.web.config.oauth.CustomAccessTokenProviderChain;
import nc.core.web.utils.OAuthUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.http.AccessTokenRequiredException;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeAccessTokenProvider;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * Subclasses supply how the authorization header value is produced and how the last login date is
 * recorded.
 */
public abstract class BaseOAuth2TokenFilter implements Filter {

    /**
     * Identifies the protected resource in every token request and in the error raised when no
     * token request exists.
     */
    private final OAuth2ProtectedResourceDetails resource;

    /**
     * Built in the constructor and replaceable through setAccessTokenProvider, so subclasses may
     * swap the provider.
     */
    protected AccessTokenProvider accessTokenProvider;
    protected UserRequestService userRequestService;
    protected OAuth2ClientContext oAuth2ClientContext;
    protected AuthenticationToken authenticationToken;
    protected String loginSuccessRedirectUrl;
    /**
     * Margin in seconds before real expiry at which getToken already treats the session token as
     * expired and fetches a new one.
     */
    protected int refreshBeforeExpirationSeconds;
    /**
     * When null or empty, isAllowedUri accepts only local paths; otherwise it accepts only URIs
     * starting with one of these prefixes.
     */
    protected List<String> allowedRedirectUrlList;

    public BaseOAuth2TokenFilter(OAuth2ProtectedResourceDetails resource, UserRequestService userRequestService, OAuth2ClientContext oAuth2ClientContext,
                                 int refreshBeforeExpirationSeconds, int refreshTokenAcquireTimeout, int refreshTokenMapCleanDelaySeconds, AuthenticationToken authenticationToken,
                                 String loginSuccessRedirectUrl, List<String> allowedRedirectUrlList) {
        this.resource = resource;

        // The chain wraps a single authorization-code provider; the refresh timeout and cleanup
        // delay arguments are used only here and are not kept as fields.
        this.accessTokenProvider = new CustomAccessTokenProviderChain(Arrays.asList(new AuthorizationCodeAccessTokenProvider()), refreshBeforeExpirationSeconds,
                refreshTokenAcquireTimeout, refreshTokenMapCleanDelaySeconds);

        this.userRequestService = userRequestService;
        this.oAuth2ClientContext = oAuth2ClientContext;
        this.authenticationToken = authenticationToken;
        this.loginSuccessRedirectUrl = loginSuccessRedirectUrl;
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
        this.allowedRedirectUrlList = allowedRedirectUrlList;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /**
     * Must run before doFilterInternal, because that method calls get() on the same context
     * instance to set the authorization on this data.
     */
    protected void setContextDataWithUserRequestServiceData() {
        ContextData contextData = new ContextData(this.userRequestService.getCurrentLocale(), this.userRequestService.getIp());
        AuthorizationHystrixRequestContext.getInstance().set(contextData);
    }

    protected OAuth2ClientContext getoAuth2ClientContext() {
        return oAuth2ClientContext;
    }

    /**
     * Internal implementation of access token acquisition.
     *
     * @param accessToken             the current access token
     * @param isRegistrationRequested denotes whether user is requesting the registration
     * @param representativeUuid      representative uuid of the company or subsidiary which user selected to present
     * @throws org.springframework.security.oauth2.client.resource.UserRedirectRequiredException
     *          if the user needs to be redirected
     */
    protected OAuth2AccessToken acquireAccessToken(OAuth2AccessToken accessToken, boolean isRegistrationRequested, final String representativeUuid) throws UserRedirectRequiredException {

        AccessTokenRequest tokenRequest = getoAuth2ClientContext().getAccessTokenRequest();

        // An existing token is written back into the context before the token request is filled.
        OAuth2AccessToken existingToken = getoAuth2ClientContext().getAccessToken();
        if (existingToken != null) {
            getoAuth2ClientContext().setAccessToken(existingToken);
        }

        // Done before obtainAccessToken so that state preserved before the redirect is attached to
        // the request.
        fillTokenRequest(isRegistrationRequested, representativeUuid, tokenRequest);

        // The provider may throw UserRedirectRequiredException when the user must visit the
        // authorization server; getToken catches it to save state.
        OAuth2AccessToken obtainableAccessToken = this.accessTokenProvider.obtainAccessToken(resource, tokenRequest);
        // A null token, or a token with a null value, raises IllegalStateException instead of
        // being stored.
        if (obtainableAccessToken == null || obtainableAccessToken.getValue() == null) {
            throw new IllegalStateException(
                    " Access token provider returned a null token, which is illegal according to the contract.");
        } else {
            // Stored in the context so later getToken calls in the same session reuse it until it
            // is near expiry.
            getoAuth2ClientContext().setAccessToken(obtainableAccessToken);
            return obtainableAccessToken;
        }
    }

    /**
     * Custom filtering for token request before requesting access token
     *
     * @param isRegistrationRequested
     * @param tokenRequest
     */
    protected void fillTokenRequest(boolean isRegistrationRequested, final String representativeUuid, AccessTokenRequest tokenRequest) {
        // With no token request in the context there is nothing to send, so
        // AccessTokenRequiredException names the resource id.
        if (tokenRequest == null) {
            throw new AccessTokenRequiredException(
                    "Cannot find valid context on request for resource '" + resource.getId() + "'.", resource);
        }

        String stateKey = tokenRequest.getStateKey();

        // On the callback, the state that getToken saved under this key is removed and attached,
        // so each preserved entry is used at most once.
        if (stateKey != null) {
            tokenRequest.setPreservedState(getoAuth2ClientContext().removePreservedState(stateKey));
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Overload deciding whether token handling runs: true when the context already has a token, or
     * the path is exactly /login or /registration.
     */
    protected boolean doFilter(boolean isLogin, boolean isRegistrationRequested) {
        boolean isAuthenticated = this.getoAuth2ClientContext().getAccessToken() != null;
        return (isAuthenticated || isLogin || isRegistrationRequested);
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // Context data must exist before doFilterInternal writes the authorization into it.
        this.setContextDataWithUserRequestServiceData();
        String servletPath = ((HttpServletRequest) servletRequest).getServletPath();
        // Exact match only, so "/login/ldap" counts as neither login nor registration.
        boolean isLogin = servletPath.equals("/login");
        boolean isRegistrationRequested = servletPath.equals("/registration");
        doFilterInternal(servletRequest, servletResponse, filterChain, isLogin, isRegistrationRequested);
    }

    protected abstract String extractAuthorizationToken(ServletRequest request, boolean isLogin, final String authorizationScheme, boolean isRegistrationRequested);

    protected boolean authenticationInProgress(ServletRequest request) {
        return request.getParameterMap().containsKey("code") || request.getParameterMap().containsKey("state");
    }

    protected void doFilterInternal(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain, boolean isLogin, boolean isRegistrationRequested)
            throws IOException, ServletException {

        // Requests failing this test skip token handling and go straight down the chain.
        if (doFilter(isLogin, isRegistrationRequested)) {
            final String authorization = this.extractAuthorizationToken(servletRequest, isLogin, OAuth2AccessToken.BEARER_TYPE, isRegistrationRequested);
            AuthorizationHystrixRequestContext.getInstance().get().setAuthorization(authorization);
            // Reads the refresh token from the context token on every request that passes the test
            // above and copies its value into the shared AuthenticationToken.
            authenticationToken.setRefreshToken(this.getoAuth2ClientContext().getAccessToken().getRefreshToken().getValue());
            // A code or state parameter marks the authorization server's callback, which ends here
            // with a redirect rather than reaching the chain.
            if (authenticationInProgress(servletRequest)) {
                this.setLastLoginDate();
                ((HttpServletResponse) servletResponse).sendRedirect(getRedirectUri(servletRequest));
                return;
            }
        }
        // Reached when token handling was skipped or the request is not a callback.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    protected abstract void setLastLoginDate();

    protected OAuth2AccessToken getToken(boolean isRegistrationRequested, final String representativeUuid, Map<String, String> parametersToRedirectUrl) {
        OAuth2AccessToken accessToken = this.getoAuth2ClientContext().getAccessToken();
        // A new token is fetched for registration, when none is stored, or when
        // OAuthUtils.isExpired reports it within the refresh margin.
        if (isRegistrationRequested || accessToken == null || OAuthUtils.isExpired(accessToken, refreshBeforeExpirationSeconds)) {
            try {
                accessToken = acquireAccessToken(accessToken, isRegistrationRequested, representativeUuid);
            } catch (UserRedirectRequiredException e) {
                // Reset access token to null
                this.getoAuth2ClientContext().setAccessToken(null);
                // The state key pairs this redirect with its later callback, where
                // fillTokenRequest removes the matching entry.
                String stateKey = e.getStateKey();
                if (stateKey != null) {
                    Object stateToPreserve = e.getStateToPreserve();
                    if (stateToPreserve == null) {
                        // A placeholder value, so that a state key is stored with a non-null value
                        // even when the exception carries none.
                        stateToPreserve = "NONE";
                    }
                    this.getoAuth2ClientContext().setPreservedState(stateKey, stateToPreserve);
                }
                // Extra parameters such as identityProvider are merged into the exception's
                // request params, and the exception is rethrown for the caller to handle the
                // redirect.
                putParametersToRedirectUrl(e.getRequestParams(), parametersToRedirectUrl);
                throw e;
            }
        }
        return accessToken;
    }

    /**
     * Entries with null values are skipped, and existing keys in requestParams are overwritten.
     */
    private void putParametersToRedirectUrl(Map<String, String> requestParams, Map<String, String> parametersToAdd) {
        if (parametersToAdd != null) {
            for (Map.Entry<String, String> entry : parametersToAdd.entrySet()) {
                if (entry.getValue() != null) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    protected void setAccessTokenProvider(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * Convenience overload that turns an identity-provider path into the parameter map used above.
     */
    protected OAuth2AccessToken getToken(boolean isRegistrationRequested, final String representativeUuid, String redirectToIdpUrl) {
        return getToken(isRegistrationRequested, representativeUuid, getParametersToRedirectUrl(redirectToIdpUrl));
    }

    /**
     * Compares the identityProvider parameter, ignoring case, with each enum constant's toString.
     * For example, a match with LDAP yields "/login/ldap", while a missing or unknown value yields
     * null.
     */
    protected String getRedirectToIdpUrl(ServletRequest servletRequest) {
        String identityProvider = servletRequest.getParameter("identityProvider");
        if (identityProvider != null) {
            if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.MOBILE_SIGNATURE.toString())) {
                return "/login/mobile";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.VIISP.toString())) {
                return "/login/viisp";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.LDAP.toString())) {
                return "/login/ldap";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.IPASAS.toString())) {
                return "/login/ipasas";
            } else if (identityProvider.equalsIgnoreCase(IdentityProviderEnum.CREDENTIALS.toString())) {
                return "/login/credentials";
            }
        }
        return null;
    }

    /**
     * Always returns a new non-null map, which is empty when no path is given, so getToken never
     * receives null from here.
     */
    protected Map<String, String> getParametersToRedirectUrl(String redirectToIdpUrl) {
        Map<String, String> requestParams = new HashMap<>();
        if (redirectToIdpUrl != null) {
            requestParams.put("identityProvider", redirectToIdpUrl);
        }
        return requestParams;
    }

    /**
     * Blank or null URIs are always rejected, so getRedirectUri falls back to the configured
     * default.
     */
    protected boolean isAllowedUri(final String uri) {
        if (StringUtils.isBlank(uri)) {
            return false;
        }
        if (this.allowedRedirectUrlList == null || this.allowedRedirectUrlList.size() == 0) {
            return isLocalPath(uri);
        } else {
            // Accepts the URI when any configured entry matches it as a prefix ending on a path
            // boundary.
            return this.allowedRedirectUrlList.stream()
                    .filter(s -> matchesAllowedPrefix(uri, s))
                    .findAny()
                    .isPresent();
        }
    }

    private static boolean isLocalPath(final String uri) {
        if (!uri.startsWith("/") || uri.startsWith("//")) {
            return false;
        }
        return uri.chars().noneMatch(c -> c < 0x20 || c == 0x7f || c == '\\');
    }

    /**
     * The prefix must end at a boundary. With allowed "/app", "/app", "/app/x" and "/app?x=1" pass
     * but "/apps" fails. An allowed value ending in "/" accepts any continuation.
     */
    private static boolean matchesAllowedPrefix(final String uri, final String allowed) {
        if (StringUtils.isEmpty(allowed) || !uri.startsWith(allowed)) {
            return false;
        }
        if (uri.length() == allowed.length() || allowed.endsWith("/")) {
            return true;
        }
        char next = uri.charAt(allowed.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Uses the request_uri parameter when isAllowedUri accepts it, otherwise the configured
     * loginSuccessRedirectUrl.
     */
    protected String getRedirectUri(ServletRequest servletRequest) throws IOException {
        String request_uri = servletRequest.getParameter("request_uri");
        if (isAllowedUri(request_uri)) {
            return request_uri;
        } else {
            return this.loginSuccessRedirectUrl;
        }
    }

}
