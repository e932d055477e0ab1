/*
 * Covers how callers sign in and out and how the filters treat guests. There is a password login
 * through /action/user/login that yields a session cookie, a bearer token issued by the
 * authorization server, and the authorization-code flow from AbstractWebTest. A 404 from
 * /private/page means the filter let the request through to a path with no page. A redirect to
 * /public means the caller was treated as a guest. Log lines and STUB_LOG entries confirm the
 * logout record, the refresh-token deletion and the last-login update.
 */
package nc.core.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import nc.AbstractWebTest;
import nc.core.authorizationService.util.services.feign.OAuth2FeignService;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.user.util.services.feign.UserFeignService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@ExtendWith(OutputCaptureExtension.class)
class SignInTest extends AbstractWebTest {

    @Autowired
    private UserFeignService userService;
    @Autowired
    private OAuth2FeignService oAuth2Service;

    @BeforeEach
    void initialize() {
        assertEquals(200, post("/action/initialize", "[]").getStatusCodeValue());
    }

    /**
     * Username and password are inserted into the JSON unescaped, so they must not contain quotes
     * or backslashes.
     */
    private ResponseEntity<String> login(String username, String password) {
        return post("/action/user/login", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
    }

    @Test
    void signInWithCredentialsAndOut(CapturedOutput output) throws Exception {
        JsonNode wrongPassword = json(login("admin", "wrong"));
        assertEquals("USER_LOGIN_UNSUCCESSFUL", wrongPassword.get("messageCode").asText());
        // With no Accept-Language header, the translation comes in the default language.
        assertEquals("Neteisingas naudotojo vardas arba slaptažodis", wrongPassword.get("translation").asText());
        assertEquals("USER_BLOCKED", json(login("blocked", "blocked")).get("messageCode").asText());

        ResponseEntity<String> signedIn = login("admin", "admin");
        assertTrue(json(signedIn).get("success").asBoolean());
        HttpHeaders session = cookie(signedIn);
        // A 404 rather than a redirect shows that the session cookie was accepted.
        assertEquals(404, call(HttpMethod.GET, "/private/page", session, null).getStatusCodeValue());

        assertEquals(200, call(HttpMethod.POST, "/action/user/logout", session, null).getStatusCodeValue());
        // The logout is logged with the signed-in user's uuid, and the server asks the
        // authorization server to delete the refresh token.
        assertTrue(output.getOut().contains("action=logout, module=Login, userUuid=" + userService.getByUsername("admin").getUuid()));
        assertTrue(STUB_LOG.contains("authorizationServer DELETE /auth/refreshToken"));
        // After logout the same cookie is no longer signed in: logout answers 401 and the private
        // page redirects to /public.
        assertEquals(401, call(HttpMethod.POST, "/action/user/logout", session, null).getStatusCodeValue());
        assertEquals("/public", call(HttpMethod.GET, "/private/page", session, null).getHeaders().getLocation().getPath());
    }

    @Test
    void bearerTokenOfTheAuthorizationServerSignsTheCallerIn(CapturedOutput output) {
        UserDetails admin = userService.getByUsername("admin");
        HttpHeaders bearer = new HttpHeaders();
        // A token issued for admin through OAuth2FeignService signs the caller in by the
        // Authorization header alone, with no cookie.
        bearer.setBearerAuth(oAuth2Service.createAccessToken(admin).getAccessTokenValue());
        assertEquals(200, call(HttpMethod.POST, "/action/user/logout", bearer, null).getStatusCodeValue());
        assertTrue(output.getOut().contains("action=logout, module=Login, userUuid=" + admin.getUuid()));

        // A token the authorization server did not issue is refused with 401.
        bearer.setBearerAuth("e30.e30.unknown");
        assertEquals(401, call(HttpMethod.POST, "/action/user/logout", bearer, null).getStatusCodeValue());
    }

    @Test
    void authorizationCodeSignInRedirectsToTheAllowedTarget() {
        ResponseEntity<String> signedIn = signInWithAuthorizationCode("identityProvider=credentials&request_uri=http://localhost:8080/app");
        String authorize = signedIn.getBody();
        // The body is the authorize URL on port 9101, and the identityProvider value is rewritten
        // to the path /login/credentials.
        assertTrue(authorize.startsWith("http://localhost:9101/oauth/authorize?") && authorize.contains("identityProvider=/login/credentials"), authorize);
        // The redirect goes to the request_uri given at sign-in, and the last login date is
        // recorded on the user service.
        assertEquals("http://localhost:8080/app", signedIn.getHeaders().getLocation().toString());
        assertTrue(STUB_LOG.contains("userService POST /user/lastLoginDate"));
        assertEquals(404, call(HttpMethod.GET, "/private/page", cookie(signedIn), null).getStatusCodeValue());
        // Without request_uri the redirect falls back to /private/.
        assertEquals("/private/", signInWithAuthorizationCode("identityProvider=credentials").getHeaders().getLocation().getPath());
    }

    @Test
    void filtersGuardTheRestPathsAndPrivatePages() {
        // As a guest: logout needs a sign-in, an unknown action path gives 404, the menu
        // parameters step is open to guests, and private pages redirect to /public.
        assertEquals(401, post("/action/user/logout", null).getStatusCodeValue());
        assertEquals(404, call(HttpMethod.GET, "/action/nothing", null, null).getStatusCodeValue());
        assertEquals(200, post("/action/initialize/parameters/menu", null).getStatusCodeValue());
        assertEquals("/public", call(HttpMethod.GET, "/private/page", null, null).getHeaders().getLocation().getPath());
    }
}
