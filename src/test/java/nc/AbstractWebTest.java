/*
 * Base for the integration tests. It points the media folder at target/test-media and allows one
 * redirect target for login failures. Requests go through a RestTemplate that returns 4xx and 5xx
 * answers instead of throwing, so tests can assert on raw statuses, Location headers and bodies.
 * Helpers build requests, run the full authorization code sign-in, copy the session cookie and
 * parse JSON bodies.
 */
package nc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Starts the program on a random port with the microservice stand-in running beside it (once for
 * all tests), and calls it over HTTP without following redirects.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "folder.media=target/test-media/",
        "login.failure.redirect.url.allowedUriList=http://allowed.test/app"})
public abstract class AbstractWebTest {

    /** What the stand-in printed: one line per request it served. */
    protected static final List<String> STUB_LOG = new CopyOnWriteArrayList<>();

    // Shared by json and by subclasses that need to parse answers.
    protected static final ObjectMapper JSON = new ObjectMapper();

    // @BeforeAll runs once per test class, so this flag keeps the process to one per JVM; the
    // method is static synchronized, which guards the flag under the class lock.
    private static boolean started;

    @BeforeAll
    static synchronized void startStandIn() {
        if (started) {
            return;
        }
        started = true;
        try {
            // Merging stderr into stdout sends error output into STUB_LOG too. The script path is
            // resolved against the working directory.
            Process stub = new ProcessBuilder("node", "stubs/microservices.js").redirectErrorStream(true).start();
            // Nothing else stops the process, so the hook kills it when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            CountDownLatch ready = new CountDownLatch(1);
            // Reads the output without pause, which also keeps the child from stalling on a full
            // pipe. Only a line equal to "microservices ready" opens the latch.
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8)).lines().forEach(line -> {
                STUB_LOG.add(line);
                if (line.equals("microservices ready")) {
                    ready.countDown();
                }
            }));
            // As a daemon, the reader does not keep the JVM alive after the tests end.
            reader.setDaemon(true);
            reader.start();
            // Waits up to 30 seconds; on timeout, the failure message includes every line printed
            // so far.
            if (!ready.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("The stand-in did not start: " + STUB_LOG);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @LocalServerPort
    protected int port;

    // Each test instance gets its own template.
    private final RestTemplate http = newRestTemplate();

    private static RestTemplate newRestTemplate() {
        // Turning off redirect following on each connection makes 302 answers come back with their
        // Location instead of being followed.
        RestTemplate template = new RestTemplate(new SimpleClientHttpRequestFactory() {
            @Override
            protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
                super.prepareConnection(connection, httpMethod);
                connection.setInstanceFollowRedirects(false);
            }
        });
        // With hasError always false, exchange returns 4xx and 5xx answers as a ResponseEntity
        // instead of throwing.
        template.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }
        });
        return template;
    }

    protected ResponseEntity<String> call(HttpMethod method, String path, HttpHeaders headers, Object body) {
        // Headers passed in are modified in place when a body is sent without a content type.
        HttpHeaders requestHeaders = headers != null ? headers : new HttpHeaders();
        // JSON is the default only when there is a body and no content type; a form request keeps
        // its own type.
        if (body != null && requestHeaders.getContentType() == null) {
            requestHeaders.setContentType(MediaType.APPLICATION_JSON);
        }
        return http.exchange("http://localhost:" + port + path, method, new HttpEntity<>(body, requestHeaders), String.class);
    }

    protected ResponseEntity<String> post(String path, Object body) {
        return call(HttpMethod.POST, path, null, body);
    }

    /**
     * Signs the seeded admin in through the authorization server's code flow, starting from
     * /login with the given query.
     *
     * @return the answer to the return from the authorization server, carrying the session cookie
     */
    protected ResponseEntity<String> signInWithAuthorizationCode(String loginQuery) {
        // The answer is a redirect whose Location is the authorization server's authorize URL; it
        // also sets the session cookie.
        ResponseEntity<String> toServer = call(HttpMethod.GET, "/login?" + loginQuery, null, null);
        java.net.URI authorize = toServer.getHeaders().getLocation();
        HttpHeaders form = new HttpHeaders();
        form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Posts the authorize query, plus the fixed credentials admin/admin, as a form to the
        // authorization server on port 9101. The Location of that answer leads back to this
        // program's callback.
        java.net.URI back = http.postForEntity("http://localhost:9101/oauth/authorize",
                new HttpEntity<>(authorize.getRawQuery() + "&username=admin&password=admin", form), String.class).getHeaders().getLocation();
        // The callback must carry the session that started the flow, so the first answer's cookie
        // is reused.
        HttpHeaders session = cookie(toServer);
        // Rebuilds the callback as path plus query so it goes to this program's random port.
        ResponseEntity<String> signedIn = call(HttpMethod.GET, back.getPath() + "?" + back.getQuery(), session, null);
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(signedIn.getHeaders());
        // Keeps the callback answer's headers but replaces Set-Cookie with the first answer's, so
        // cookie() works on the result. The body is the authorize URL, so tests can check what was
        // sent to the server.
        headers.set(HttpHeaders.SET_COOKIE, toServer.getHeaders().getFirst(HttpHeaders.SET_COOKIE));
        return new ResponseEntity<>(authorize.toString(), headers, signedIn.getStatusCode());
    }

    /**
     * @return headers carrying the session cookie the response set
     */
    protected static HttpHeaders cookie(ResponseEntity<String> response) {
        HttpHeaders headers = new HttpHeaders();
        // Keeps only the part before the first ';'; for example, "SESSION=abc; Path=/; HttpOnly"
        // becomes "SESSION=abc". With no Set-Cookie header, getFirst returns null and split throws
        // a NullPointerException.
        headers.set(HttpHeaders.COOKIE, response.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
        return headers;
    }

    protected static JsonNode json(ResponseEntity<String> response) throws IOException {
        return JSON.readTree(response.getBody());
    }
}
