/*
 * Takes username and password from the request body, looks the user up through the user service,
 * and hands all three to the inherited login. Logout is overridden only to bind the parent's logic
 * to /user/logout.
 */
package nc.core.web.controllers;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.user.util.services.feign.UserFeignService;
import nc.core.util.annotations.DoNotLogRequestBody;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Signs a user in with username and password, and out.
 */
@RestController
public class LoginController extends UserController {

    @Autowired
    private UserFeignService userService;

    @DoNotLogRequestBody
    @RequestMapping(value = "/user/login", method = RequestMethod.POST)
    public ResponseMessage login(@RequestBody VerificationDetails credentials) {
        // The lookup uses the submitted username before the inherited login runs. The lookup's
        // result is passed along together with both submitted credentials.
        return login(credentials.getUsername(), credentials.getPassword(), userService.getByUsername(credentials.getUsername()));
    }

    @Override
    @RequestMapping(value = "/user/logout", method = RequestMethod.POST)
    public ResponseMessage logout() {
        return super.logout();
    }
}
