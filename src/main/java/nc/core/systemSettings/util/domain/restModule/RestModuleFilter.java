package nc.core.systemSettings.util.domain.restModule;

import nc.core.systemutil.base.page.OrderedPageFilter;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Paged filter of rest modules. A null field puts no constraint, except that with exactMatch a
 * null httpMethod matches only modules without a method (subscriptions). With exactMatch the name
 * and url must be equal; without it they are case-insensitive substrings.
 */
public class RestModuleFilter extends OrderedPageFilter {

    private String name;
    private String url;
    /**
     * With exactMatch, null is itself a value: it selects subscription endpoints only, unlike the
     * other null fields.
     */
    private RequestMethod httpMethod;
    /**
     * False unless set, which gives case-insensitive substring matching on name and url.
     */
    private boolean exactMatch;

    public RestModuleFilter() {
        super();
    }

    /**
     * Paging arguments come last. orderBy and orderDirection may be null, as ModuleFilter passes
     * them.
     */
    public RestModuleFilter(String name, String url, RequestMethod httpMethod, boolean exactMatch,
                            Integer page, Integer pageSize, String orderBy, String orderDirection) {
        super(page, pageSize, orderBy, orderDirection);
        this.name = name;
        this.url = url;
        this.httpMethod = httpMethod;
        this.exactMatch = exactMatch;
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

    public boolean isExactMatch() {
        return exactMatch;
    }

    public void setExactMatch(boolean exactMatch) {
        this.exactMatch = exactMatch;
    }
}
