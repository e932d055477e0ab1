package nc.core.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nc.AbstractWebTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.TestPropertySource;

/**
 * With a refresh margin longer than the stand-in's token validity, every access token is near its
 * expiry as soon as it is issued.
 */
@TestPropertySource(properties = "config.oauth2.refreshBeforeExpirationSeconds=7200")
class TokenRefreshTest extends AbstractWebTest {

    /**
     * Counts the token requests that reached the authorization server.
     */
    private long tokenRequests() {
        return STUB_LOG.stream().filter("authorizationServer POST /oauth/token"::equals).count();
    }

    @Test
    void tokenNearItsExpiryIsRefreshedOnceForConcurrentRequests() throws Exception {
        HttpHeaders session = cookie(signInWithAuthorizationCode("identityProvider=credentials"));
        // Baseline count after sign-in, which itself requests tokens.
        long signedIn = tokenRequests();

        ExecutorService pool = Executors.newFixedThreadPool(6);
        List<Future<Integer>> statuses = new ArrayList<>();
        // Twelve requests over six threads, so several arrive together while the token needs
        // refreshing.
        for (int i = 0; i < 12; i++) {
            statuses.add(pool.submit(() -> call(HttpMethod.GET, "/private/page", session, null).getStatusCodeValue()));
        }
        for (Future<Integer> status : statuses) {
            assertEquals(404, status.get().intValue());
        }
        pool.shutdown();
        // the stand-in's log lines reach STUB_LOG through a reader thread
        Thread.sleep(500);
        // Exactly one extra token request means the concurrent requests shared a single refresh.
        assertEquals(signedIn + 1, tokenRequests());
    }
}
