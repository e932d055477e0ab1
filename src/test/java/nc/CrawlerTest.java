package nc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Writes an HTML page into the media folder and checks two things. The _escaped_fragment_ form of
 * its URL must return the exact text as UTF-8 HTML, and the plain URL must return the same body.
 */
class CrawlerTest extends AbstractWebTest {

    @Test
    void escapedFragmentRequestGetsThePageAsTheRendererPrintedIt() throws Exception {
        String page = "<html>\n<body>crawled page</body>\n</html>\n";
        Path media = Paths.get("target/test-media");
        Files.createDirectories(media);
        Files.write(media.resolve("page.html"), page.getBytes(StandardCharsets.UTF_8));

        ResponseEntity<String> rendered = call(HttpMethod.GET, "/media/page.html?_escaped_fragment_=/x", null, null);
        assertEquals("text/html;charset=UTF-8", rendered.getHeaders().getContentType().toString());
        assertEquals(page, rendered.getBody());
        assertEquals(page, call(HttpMethod.GET, "/media/page.html", null, null).getBody());
    }
}
