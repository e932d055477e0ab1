/*
 * Guards each HTTP request with a remote permission check before it reaches its controller.
 * doFilter finds the Spring MVC handler for the request through the injected handler mappings and
 * reads the first path of its @RequestMapping. Unless that path is one of the initialization
 * paths, it asks RestModuleFeignService whether the current user may call that verb and path. An
 * unmatched request gets 404, and a denied check or any exception ends it with 401; in these cases
 * the chain is not continued. On success the token returned by the check receives the filter's own
 * AuthenticationToken before the chain runs.
 */
package nc.core.web.filters;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.core.systemSettings.util.domain.restModule.RestModulePermissionCheck;
import nc.core.systemSettings.util.domain.restModule.UserRestModulePermissionInfo;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.configs.AuthenticationToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

public class RestModulePermissionFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(RestModulePermissionFilter.class);

    private RestModuleFeignService restModuleService;
    /**
     * Searched in list order; the first mapping that yields a handler decides which method is
     * checked.
     */
    private List<RequestMappingInfoHandlerMapping> handlerMappings;
    /**
     * Handed to the token of every successful check; one value shared by all requests through this
     * instance.
     */
    private AuthenticationToken sessionAuthenticationToken;

    public RestModulePermissionFilter(RestModuleFeignService restModuleService, List<RequestMappingInfoHandlerMapping> handlerMappings, AuthenticationToken sessionAuthenticationToken) {
        this.restModuleService = restModuleService;
        this.handlerMappings = handlerMappings;
        this.sessionAuthenticationToken = sessionAuthenticationToken;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Nothing to do
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        RequestMethod method = RequestMethod.valueOf(httpRequest.getMethod());

        try {
            HandlerMethod handler = getHandlerMethod(httpRequest, httpResponse);
            // getHandlerMethod has already sent 404 here, so the request stops without reaching
            // the chain.
            if (handler == null) {
                return;
            }

            // Uses the mapping pattern, not the request URI: a request to /initialize/core is
            // checked as "/initialize/{microserviceEnum}". Only the first value of a multi-path
            // mapping counts.
            String url = handler.getMethodAnnotation(RequestMapping.class).value()[0];
            if (exceptionFor(url)) {
                chain.doFilter(request, response);
                return;
            }

            // The remote service judges by verb and mapping pattern; its answer carries both the
            // verdict and an AuthenticationToken.
            UserRestModulePermissionInfo userRestModulePermissionInfo = restModuleService.hasPermissionToRestModule(new RestModulePermissionCheck(method, url, null));
            if (!userRestModulePermissionInfo.isAuthorized()) {
                httpResponse.setStatus(HttpStatus.UNAUTHORIZED.value());
                return;  // Do not go further
            }

            AuthenticationToken authenticationToken = userRestModulePermissionInfo.getAuthenticationToken();

            setSessionAuthenticationToken(authenticationToken);

        } catch (Exception e) {
            logger.error(MarkerUtils.ncMarker(), "Got error checking rest module permission!", e);
            // A committed response can no longer change its status, so the error is only logged;
            // either way the chain is skipped.
            if (!httpResponse.isCommitted()) {
                httpResponse.setStatus(HttpStatus.UNAUTHORIZED.value());
            } else {
                logger.error(MarkerUtils.ncMarker(), "Http response is already committed!");
            }
            return;  // Do not go further
        }

        chain.doFilter(request, response);
    }

    /**
     * Sends 404 with a message when no handler matches, then returns null so doFilter can stop.
     */
    private HandlerMethod getHandlerMethod(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws Exception {
        HandlerMethod handler = getHandler(httpRequest);
        if (handler == null) {
            httpResponse.sendError(HttpStatus.NOT_FOUND.value(), "Ooops, service not found!");
        }
        return handler;
    }

    /**
     * Exact string match on the mapping pattern; these four initialization endpoints go straight
     * to the chain with no permission check.
     */
    private boolean exceptionFor(String url) {
        return url.equals("/initialize/{microserviceEnum}")
                || url.equals("/initialize")
                || url.equals("/initialize/parameters/{microserviceEnum}")
                || url.equals("/initialize/parameters");
    }

    @Override
    public void destroy() {
        // Nothing to do
    }

    private void setSessionAuthenticationToken(AuthenticationToken authenticationToken) {
        authenticationToken.setSessionAuthenticationToken(sessionAuthenticationToken);
    }

    /**
     * Asks each mapping in turn and casts the first non-null handler to HandlerMethod, or returns
     * null when none matches. Protected, so a subclass can change the lookup.
     */
    protected HandlerMethod getHandler(HttpServletRequest request) throws Exception {
        for (HandlerMapping hm : handlerMappings) {
            HandlerExecutionChain handler = hm.getHandler(request);
            if (handler != null) {
                return ((HandlerMethod) handler.getHandler());
            }
        }

        return null;
    }
}
