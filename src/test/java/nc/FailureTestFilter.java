package nc;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import nc.core.systemutil.base.NCRedirectException;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Test filter: a request with the parameter "fail" fails before the program's own filters, with
 * an NCRedirectException when it also carries "redirect_uri".
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 1)
public class FailureTestFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Presence alone counts, so ?fail with no value is enough.
        if (request.getParameter("fail") != null) {
            String redirectUri = request.getParameter("redirect_uri");
            // Thrown out of the filter chain, so the program's error handling answers it;
            // redirect_uri is carried in the exception.
            throw redirectUri != null ? new NCRedirectException("Redirect failed", redirectUri) : new IllegalStateException("Failed");
        }
        chain.doFilter(request, response);
    }
}
