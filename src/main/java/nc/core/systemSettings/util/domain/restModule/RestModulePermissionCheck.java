package nc.core.systemSettings.util.domain.restModule;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Asks whether the caller (read from the forwarded Authorization header) may use the rest module
 * matched by httpMethod and url. httpMethod is null for subscription endpoints. The authorization
 * field is an optional explicit authorization value; callers pass null.
 */
public class RestModulePermissionCheck {

    /**
     * Null only for subscription endpoints. Together with url, it selects the rest module to
     * check.
     */
    private RequestMethod httpMethod;
    private String url;
    /**
     * Optional. When null, the caller is taken from the forwarded Authorization header.
     */
    private String authorization;

    public RestModulePermissionCheck() {
    }

    /**
     * Argument order is httpMethod, url, authorization. Callers pass null for authorization.
     */
    public RestModulePermissionCheck(RequestMethod httpMethod, String url, String authorization) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.authorization = authorization;
    }

    public RequestMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(RequestMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
