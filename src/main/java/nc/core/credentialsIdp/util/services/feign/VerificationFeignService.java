package nc.core.credentialsIdp.util.services.feign;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Credentials IdP's username and password check.
 */
@FeignClient(value = "credentialsIdp/verification", configuration = FeignConfig.class)
public interface VerificationFeignService {

    /**
     * @return true when the username and password match an active login
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    boolean verify(@RequestBody VerificationDetails verificationDetails);
}
