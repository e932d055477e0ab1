package nc.core.authorizationService.util.services.feign;

import nc.core.user.util.domain.user.UserDetails;
import nc.core.util.config.FeignConfig;
import nc.core.util.domain.token.TokenDetails;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Authorization server's OAuth2 token issuing.
 */
@FeignClient(value = "authorizationServer/oauth2", configuration = FeignConfig.class)
public interface OAuth2FeignService {

    /**
     * Issues an access token (a signed JWT with a jti claim) and a refresh token for the user.
     */
    @RequestMapping(value = "/accessToken", method = RequestMethod.POST)
    TokenDetails createAccessToken(@RequestBody UserDetails user);
}
