package nc.core.util.interfaces.services.auth;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign parent for refresh token handling; the child client names the service
 * (e.g. "authorizationServer/auth"). Extends nothing (Feign allows one level only).
 */
public interface RefreshTokenService {

    /**
     * Revokes a refresh token, given by the SHA digest of its value.
     */
    @RequestMapping(value = "/refreshToken", method = RequestMethod.DELETE)
    void deleteRefreshToken(@RequestParam("shaEncodedRefreshToken") String shaEncodedRefreshToken);
}
