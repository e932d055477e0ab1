package nc.core.credentialsIdp.util.services;

import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Credentials IdP logins.
 */
@FeignClient(value = "credentialsIdp/login", configuration = FeignConfig.class)
public interface UserService {

    /**
     * Sets a login's new password.
     */
    @RequestMapping(value = "/password", method = RequestMethod.PUT)
    void setPassword(@RequestBody PasswordChange passwordChange);
}
