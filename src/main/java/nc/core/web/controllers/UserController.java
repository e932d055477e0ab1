/*
 * Base for controllers that log users in and out, linking a remote credential check, a remote
 * token issuer, the OAuth2 client context and the HTTP session. login verifies the credentials
 * remotely, rejects users that are not active, then builds a bearer access token from the issued
 * token details and stores it in the client context. logout deletes the stored refresh token by
 * its SHA digest, removes the session named by the SESSION cookie and invalidates the request's
 * session. Both methods return a plain success message and report failure by throwing
 * GeneralException.
 */
package nc.core.web.controllers;

import com.auth0.jwt.JWT;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import nc.core.authorizationService.util.services.feign.OAuth2FeignService;
import nc.core.credentialsIdp.util.services.feign.VerificationFeignService;
import nc.core.credentialsIdp.util.utils.VerificationUtils;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.utils.DateUtils;
import nc.core.systemutil.utils.DigestUtils;
import nc.core.systemutil.utils.HttpUtils;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.systemutil.utils.ParameterUtils;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.user.util.enums.UserMessageCodes;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.domain.token.TokenDetails;
import nc.core.util.enums.LogActionEnum;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ObjectTypeEnum;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.auth.RefreshTokenService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.session.SessionRepository;

public abstract class UserController extends AbstractController {

    private Logger logger = LoggerFactory.getLogger(UserController.class);

    @Autowired
    protected RefreshTokenService refreshTokenService;

    @Autowired
    protected SessionRepository sessionRepository;

    @Autowired
    protected HttpServletRequest request;

    @Autowired
    private OAuth2ClientContext oAuth2ClientContext;

    @Autowired
    private VerificationFeignService verificationService;

    @Autowired
    private OAuth2FeignService oAuth2Service;

    public UserController(AuthenticationToken authenticationToken, RefreshTokenService refreshTokenService, SessionRepository sessionRepository, HttpServletRequest request, OAuth2ClientContext oAuth2ClientContext, VerificationFeignService verificationService, OAuth2FeignService oAuth2Service) {
        super(authenticationToken);
        this.refreshTokenService = refreshTokenService;
        this.sessionRepository = sessionRepository;
        this.request = request;
        this.oAuth2ClientContext = oAuth2ClientContext;
        this.verificationService = verificationService;
        this.oAuth2Service = oAuth2Service;
    }

    protected UserController() {
    }


    /**
     * Requires the authentication token to carry a refresh token; without one nothing is deleted
     * or logged, and USER_LOGOUT_UNSUCCESSFUL is thrown.
     */
    protected ResponseMessage logout() {
        UUID userUuid = getUserUuid();
        String username = authenticationToken.getUsername();
        String refreshToken = authenticationToken.getRefreshToken();
        if (refreshToken != null) {
            // The refresh token service is given the SHA-encoded form of the token, not the raw
            // value, so its stored keys must use the same encoding.
            String encodedRefreshToken = DigestUtils.getShaEncodedString(refreshToken);
            refreshTokenService.deleteRefreshToken(encodedRefreshToken);
            // The session is removed only if a SESSION cookie is present; without the cookie the
            // refresh token is still deleted and success is returned.
            Cookie cookie = HttpUtils.getCookie(request, "SESSION");
            if (cookie != null) {
                sessionRepository.deleteById(cookie.getValue());
                // the session filter would save the request's current session again at its end
                request.getSession().invalidate();
            }
            // Log parameters are given as alternating name and value entries: action, object type
            // and user uuid.
            logger.info(MarkerUtils.ncMarker(), String.format("User '%s' logged out", username),
                    ParameterUtils.mapParameters(new Object[]{"action", LogActionEnum.LOGOUT,
                            "objectType", ObjectTypeEnum.USER.toString(),
                            "userUuid", userUuid}));
            return onSuccess();
        }
        throw new GeneralException(UserMessageCodes.USER_LOGOUT_UNSUCCESSFUL, "Error while trying to get refresh token for logout");
    }

    /**
     * Credentials are checked before status, so an inactive user with a wrong password gets
     * USER_LOGIN_UNSUCCESSFUL rather than USER_BLOCKED. The user record is used as given; nothing
     * here checks that it belongs to username.
     */
    protected ResponseMessage login(String username, String password, UserDetails user) {

        if (!verificationService.verify(VerificationUtils.newVerificationDetails(username, password))) {
            throw new GeneralException(UserMessageCodes.USER_LOGIN_UNSUCCESSFUL, "Login unsuccessful");
        }

        if (user.getResourceStatusEnum() != ResourceStatusEnum.ACTIVE) {
            throw new GeneralException(MessageCodes.USER_BLOCKED, String.format("User with id '%s' status is not active", user.getUuid()));
        }

        // The token issuer receives the whole user record and returns the access token value, its
        // validity in seconds and the refresh token value.
        TokenDetails tokenDetails = oAuth2Service.createAccessToken(user);
        DefaultOAuth2AccessToken accessToken = new DefaultOAuth2AccessToken(tokenDetails.getAccessTokenValue());
        // Expiry is the current time plus the validity; for example a validity of 3600 seconds
        // gives an expiry one hour after this call.
        accessToken.setExpiration(DateUtils.addSeconds(DateUtils.nowTimeStamp(), tokenDetails.getAccessTokenValiditySeconds().intValue()));
        accessToken.setRefreshToken(new DefaultOAuth2RefreshToken(tokenDetails.getRefreshTokenValue()));

        Map<String, Object> additionalInformation = new HashMap<>();
        // JWT.decode parses the token without checking its signature and throws if the value is
        // not a JWT; asString gives null when there is no jti claim.
        additionalInformation.put("jti", JWT.decode(tokenDetails.getAccessTokenValue()).getClaim("jti").asString());
        accessToken.setAdditionalInformation(additionalInformation);
        accessToken.setScope(new HashSet<>(Arrays.asList("openid")));
        accessToken.setTokenType("bearer");
        // Storing the token in the OAuth2 client context makes it the current access token for
        // that context.
        oAuth2ClientContext.setAccessToken(accessToken);
        return onSuccess();
    }
}
