package nc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Each request sets an explicit Accept header, because the error handling redirects HTML clients
 * but answers JSON clients with error attributes. FailureTestFilter causes the failures when the
 * fail parameter is present.
 */
class WebApplicationTest extends AbstractWebTest {

    /**
     * Sends a GET with a single Accept type and no body.
     */
    private ResponseEntity<String> get(String path, MediaType accept) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(java.util.Collections.singletonList(accept));
        return call(HttpMethod.GET, path, headers, null);
    }

    @Test
    void mediaFilesAreServedFromTheMediaFolder() throws Exception {
        Path media = Paths.get("target/test-media");
        Files.createDirectories(media);
        // Written to the folder.media path, so /media/hello.txt serves it.
        Files.write(media.resolve("hello.txt"), "hello media".getBytes(StandardCharsets.UTF_8));
        assertEquals("hello media", get("/media/hello.txt", MediaType.ALL).getBody());
        assertEquals(404, get("/media/missing.txt", MediaType.ALL).getStatusCodeValue());
    }

    @Test
    void errorPageRedirectsBrowsersAndAnswersOthersWithTheAttributes() throws Exception {
        // Without redirect_uri, the browser goes to this server's /public page with the
        // #/login-failed fragment.
        assertEquals("http://localhost:" + port + "/public#/login-failed", get("/login?fail", MediaType.TEXT_HTML).getHeaders().getLocation().toString());
        assertEquals("http://allowed.test/app#/login-failed",
                get("/page?fail&redirect_uri=http://allowed.test/app/x", MediaType.TEXT_HTML).getHeaders().getLocation().toString());
        // A redirect_uri outside the allowed list falls back to path "/"; only the path is
        // asserted.
        assertEquals("/", get("/page?fail&redirect_uri=http://evil.test/", MediaType.TEXT_HTML).getHeaders().getLocation().getPath());

        // A JSON client gets status 500 and a body whose path attribute is the failed request's
        // path.
        ResponseEntity<String> response = get("/page?fail", MediaType.APPLICATION_JSON);
        assertEquals(500, response.getStatusCodeValue());
        assertEquals("/page", json(response).get("path").asText());
        // A trace parameter does not add a trace attribute to the body.
        assertFalse(json(get("/page?fail&trace=", MediaType.APPLICATION_JSON)).has("trace"));
        assertEquals(404, get("/nothing-here", MediaType.APPLICATION_JSON).getStatusCodeValue());
    }

    @Test
    void apiDocsHaveTheTitleAndNoQueryTemplates() throws Exception {
        JsonNode docs = json(get("/v2/api-docs?group=web", MediaType.APPLICATION_JSON));
        assertEquals("NC web", docs.get("info").get("title").asText());
        assertFalse(docs.get("paths").size() == 0);
        // No path key may contain a query template such as "/a{?b}"; the failing path becomes the
        // assertion message.
        docs.get("paths").fieldNames().forEachRemaining(path -> assertFalse(path.contains("{?"), path));
    }
}
