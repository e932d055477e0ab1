package nc.core.systemSettings.util.domain.restModule;

import java.util.UUID;

import nc.core.util.domain.resource.UUIDDetails;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * One REST or subscription endpoint of a web tier. The name is "class a.b.Controller:method", the
 * url is the method-level mapping and httpMethod is null for subscription (STOMP) endpoints.
 */
public class RestModuleDetails extends UUIDDetails {

    /**
     * Has the form "class a.b.Controller:method". An exactMatch filter compares the whole string.
     */
    private String name;
    private String url;
    private RequestMethod httpMethod;

    public RestModuleDetails() {
        super();
    }

    /**
     * Order is uuid, name, url, httpMethod. name and url are both Strings, so swapping them still
     * compiles.
     */
    public RestModuleDetails(UUID uuid, String name, String url, RequestMethod httpMethod) {
        super(uuid);
        this.name = name;
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(RequestMethod httpMethod) {
        this.httpMethod = httpMethod;
    }
}
