/*
 * Serves the /error path, sending browsers that ask for HTML to a redirect and other clients a
 * JSON map of error attributes. errorHtml collects the attributes, with redirect_uri added when
 * the servlet exception is an NCRedirectException. It then redirects to an allowed error URI, to a
 * configured login failure URL or to the site root. error returns the same attributes with the
 * servlet error status, falling back to 500, and includes stack traces only when both the trace
 * parameter and server settings allow.
 */
package nc.core.web.controllers;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import nc.core.systemutil.base.NCRedirectException;
import nc.core.web.configuration.WebConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ErrorProperties.IncludeStacktrace;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class WebErrorController implements ErrorController {

    @Autowired
    private WebConfiguration configuration;

    @Autowired
    private ServerProperties serverProperties;

    /**
     * Spring Boot's error attribute source; it reads the error recorded on the request for both
     * handlers.
     */
    private ErrorAttributes errorAttributes;

    private static final String ERROR_PATH = "/error";

    public WebErrorController(ErrorAttributes errorAttributes) {
        this.errorAttributes = errorAttributes;
    }

    /**
     * Because this mapping produces text/html, requests accepting HTML land here and all others
     * fall through to error().
     */
    @RequestMapping(value = ERROR_PATH, produces = MediaType.TEXT_HTML_VALUE, method = RequestMethod.GET)
    public ModelAndView errorHtml(HttpServletRequest request) {
        Map<String, Object> errorAttributes = getErrorAttributes(request, true);
        Throwable cause = getCause(request);
        // A 401 client error recorded as the cause of the failure selects the
        // authentication-failure URL instead of the login-failure URL.
        boolean userActivationMayBeExpired = checkIfUserActivationMayBeExpired(cause);
        String redirectUri = (String) errorAttributes.get("redirect_uri");
        String errorUri = StringUtils.isNotBlank(redirectUri) ? getAllowedErrorUri(redirectUri) : null;
        String url = userActivationMayBeExpired ? configuration.getLoginAuthenticationFailureRedirectUrl() : configuration
                .getLoginFailureRedirectUrl();
        // The redirect target is the matched allowed prefix, not the full redirect_uri; if
        // redirect_uri is "P/x" and the allowed list holds "P", the browser goes to "P" plus the
        // configured URL's fragment.
        if (StringUtils.isNotBlank(redirectUri) && StringUtils.isNotBlank(errorUri)) {
            // Only a '#' after index 0 counts; "/login#/failed" yields "#/failed", while a URL
            // with no '#' or starting with '#' yields an empty string.
            String path = url.indexOf("#") > 0 ? url.substring(url.indexOf("#")) : "";
            return new ModelAndView("redirect:" + errorUri + path);
        } else if (errorAttributes.containsKey("path") && errorAttributes.get("path").equals("/login")) {
            return new ModelAndView("redirect:" + url);
        }
        return new ModelAndView("redirect:/");
    }

    private String getAllowedErrorUri(String uri) {
        List<String> urlList = configuration.getLoginErrorAllowedRedirectUrlList();
        if (StringUtils.isBlank(uri) || CollectionUtils.isEmpty(urlList)) {
            return null;
        }
        // Returns the matching prefix, or null when none matches; with overlapping prefixes,
        // findAny does not guarantee which match is returned.
        return urlList.stream().filter(s -> uri.startsWith(s)).findAny().orElse(null);
    }

    private boolean checkIfUserActivationMayBeExpired(Throwable cause) {
        return cause instanceof HttpClientErrorException
                && ((HttpClientErrorException) cause).getStatusCode().equals(HttpStatus.UNAUTHORIZED);
    }

    private Throwable getCause(HttpServletRequest request) {
        ServletWebRequest webRequest = new ServletWebRequest(request);
        // Uses the cause of the recorded error, so a 401 recorded as the error itself, rather than
        // wrapped inside it, is not detected.
        Throwable error = this.errorAttributes.getError(webRequest);
        // no error is recorded when the error page is requested directly
        return error != null ? error.getCause() : null;
    }

    @RequestMapping(value = ERROR_PATH, method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Map<String, Object>> error(HttpServletRequest request) {
        // Unlike errorHtml, which always asks for stack traces, this path includes them only when
        // getTraceParameter allows.
        Map<String, Object> body = getErrorAttributes(request, getTraceParameter(request));
        HttpStatus status = getStatus(request);
        return new ResponseEntity<Map<String, Object>>(body, status);
    }

    @Override
    public String getErrorPath() {
        return ERROR_PATH;
    }

    private boolean getTraceParameter(HttpServletRequest request) {
        String parameter = request.getParameter("trace");
        // Stack traces stay out unless server.error.include-stacktrace lets the parameter add them.
        if (parameter == null || serverProperties.getError().getIncludeStacktrace() == IncludeStacktrace.NEVER) {
            return false;
        }
        // Any value other than "false" in any letter case, including an empty value, turns traces
        // on.
        return !"false".equals(parameter.toLowerCase());
    }

    private Map<String, Object> getErrorAttributes(HttpServletRequest request, boolean includeStackTrace) {
        ServletWebRequest webRequest = new ServletWebRequest(request);
        Map<String, Object> errorAttributes = this.errorAttributes.getErrorAttributes(webRequest, includeStackTrace);
        // The raw servlet exception attribute is read here so that an NCRedirectException can pass
        // its redirect URI into the attribute map.
        Object exception = webRequest.getAttribute("javax.servlet.error.exception", RequestAttributes.SCOPE_REQUEST);
        if (exception instanceof NCRedirectException) {
            errorAttributes.put("redirect_uri", ((NCRedirectException) exception).getRedirectUri());
        }
        return errorAttributes;
    }

    private HttpStatus getStatus(HttpServletRequest request) {
        // A missing status attribute, or a code such as 999 that HttpStatus.valueOf rejects, falls
        // back to INTERNAL_SERVER_ERROR.
        Integer statusCode = (Integer) request.getAttribute("javax.servlet.error.status_code");
        if (statusCode != null) {
            try {
                return HttpStatus.valueOf(statusCode);
            } catch (Exception ex) {
            }
        }
        return HttpStatus.INTERNAL_SERVER_ERROR;
    }

}
