/*
 * Lets a request through only when the shared OAuth2ClientContext holds an access token that
 * OAuthUtils.isExpired does not report as expired; otherwise it redirects to /public.
 */
package nc.core.web.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import nc.core.web.utils.OAuthUtils;

import org.springframework.security.oauth2.client.OAuth2ClientContext;

/**
 * <p>
 * Checks subject permission to the private pages
 * <p>
 */
public class PrivatePagePermissionFilter implements Filter {

    private OAuth2ClientContext oAuth2ClientContext;

    public PrivatePagePermissionFilter(OAuth2ClientContext oAuth2ClientContext) {
        this.oAuth2ClientContext = oAuth2ClientContext;
    }

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // A missing context, a missing token, or an expired token, checked with a zero-second
        // margin, all count as a guest.
        boolean isGuest = oAuth2ClientContext == null || oAuth2ClientContext.getAccessToken() == null || OAuthUtils.isExpired(oAuth2ClientContext.getAccessToken(), 0);
        if (isGuest) {
            HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
            httpResponse.sendRedirect("/public");
            // Returning stops the chain, so private pages are never served after the redirect.
            return;
        }
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }
}
