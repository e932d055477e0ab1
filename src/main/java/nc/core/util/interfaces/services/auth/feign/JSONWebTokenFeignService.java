package nc.core.util.interfaces.services.auth.feign;

import nc.core.util.config.FeignConfig;
import nc.core.util.domain.authorization.JSONWebTokenDetails;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Authorization server's JWT check.
 */
@FeignClient(value = "authorizationServer/jwt", configuration = FeignConfig.class)
public interface JSONWebTokenFeignService {

    /**
     * Details of a JWT; the token is null when the JWT is unknown, invalid or expired.
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    JSONWebTokenDetails get(@RequestParam("jwt") String jwt);
}
