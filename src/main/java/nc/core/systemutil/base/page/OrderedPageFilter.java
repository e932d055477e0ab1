/*
 * Base paging filter that SystemSettingFilter and UserGroupFilter extend and that list calls post
 * as JSON; all fields are boxed numbers or strings, so any left unset stay null rather than
 * becoming zero.
 */
package nc.core.systemutil.base.page;

/**
 * Page request: page number from 1, page size, and an optional order.
 */
public class OrderedPageFilter {

    /**
     * With pages counted from 1, page 2 with pageSize 20 asks for items 21 to 40.
     */
    private Integer page;
    private Integer pageSize;
    /**
     * Optional; orderBy and orderDirection are passed on as given, with no check of their text.
     */
    private String orderBy;
    private String orderDirection;

    public OrderedPageFilter() {
    }

    public OrderedPageFilter(Integer page, Integer pageSize, String orderBy, String orderDirection) {
        this.page = page;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.orderDirection = orderDirection;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }
}
