/*
 * A deprecated servlet filter that serves pre-rendered HTML for requests carrying the
 * _escaped_fragment_ parameter. It runs an external executable with a crawl script, both loaded
 * from the classpath, against a localhost URL rebuilt with the fragment after '#', and writes the
 * captured output as the response. Every other request passes down the chain unchanged. Rendering
 * depends on the two @Value Resource fields having been populated on the instance.
 */
package nc.core.web.filters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import nc.core.systemutil.utils.ProcessUtils;
import nc.core.web.configuration.WebConfiguration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;

/**
 * <p>
 * Crawler filter for passing Google bot
 */
@Deprecated
public class CrawlerFilter implements Filter {

    @Value("classpath:js/phantom.js")
    private Resource phantomJsCrawlScript;
    @Value("classpath:${phantom.name}")
    private Resource phantomJs;

    @SuppressWarnings("unused")
    private CrawlerFilter() {
        // We do not allow no-arg constructor
    }

    /**
     * The configuration argument is accepted but not used.
     */
    public CrawlerFilter(
            @SuppressWarnings("unused") final WebConfiguration configuration) {
    }

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

        final String escapedFragment = servletRequest.getParameter("_escaped_fragment_");

        // A request without the parameter, or one that is not HTTP, is passed on without
        // rendering.
        if ((escapedFragment != null) && (servletRequest instanceof HttpServletRequest)) {

            final HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
            // Uses the port the request arrived on, so the renderer calls back into this same
            // server.
            final String url = makeUrl(httpRequest.getContextPath(), httpRequest.getServletPath(), httpRequest.getLocalPort(), escapedFragment);
            final String content = htmlContent(url);
            servletResponse.setContentType("text/html;charset=UTF-8");
            servletResponse.getOutputStream().write(content.getBytes(StandardCharsets.UTF_8));
            // The stream is closed and the chain is not invoked, so the rendered HTML is the whole
            // response.
            servletResponse.getOutputStream().close();
        } else {
            filterChain.doFilter(servletRequest, servletResponse);
        }
    }

    /**
     * Compose an url
     *
     * @param contextPath
     * @param servletPath
     * @param port
     * @param escapedFragment
     * @return
     */
    private String makeUrl(String contextPath, String servletPath, int port, String escapedFragment) {

        // The container has already decoded the parameter once.
        String fragment = escapedFragment;
        if (fragment.startsWith("/") == false) {
            fragment = "/" + fragment;
        }

        return String.format("http://localhost:%s%s%s#%s", port, contextPath, servletPath, fragment);
    }

    @Override
    public void destroy() {
        // We do not need to destroy anything
    }

    /**
     * Synchronized, so one filter instance runs at most one rendering process at a time.
     * Resource.getFile needs both resources to resolve to files on the file system.
     */
    private synchronized String htmlContent(String link) throws IOException {
        final List<String> commandList = Arrays.asList(phantomJs.getFile().getAbsolutePath(), phantomJsCrawlScript.getFile().getAbsolutePath(), link);
        // Standard error goes to the server's own error stream, and only standard output is read
        // as the page.
        final ProcessBuilder processBuilder = ProcessUtils.newProcessBuilder(commandList).redirectError(ProcessBuilder.Redirect.INHERIT);
        final Process process = ProcessUtils.startProcess(processBuilder);

        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        String line;
        StringBuilder output = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            // Reads until the process closes standard output, appending '\n' after each line.
            while ((line = bufferedReader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } finally {
            // The process is destroyed in finally, even when reading fails.
            process.destroy();
        }

        return output.toString();
    }
}
