package nc.core.systemutil.base.page;

import java.util.Collections;
import java.util.List;

/**
 * One page of a list answer with the total count of matching items.
 */
public class PagedListWithDetails<T> {

    private List<T> list;
    /**
     * Counts all matching items, not only this page's. E.g. 45 matches with page size 20 give
     * three pages, the last holding 5.
     */
    private long totalCount;

    public PagedListWithDetails() {
    }

    /**
     * @return the items of the given page, empty when the page or its list is missing
     */
    public static <T> List<T> getList(PagedListWithDetails<T> pagedList) {
        return pagedList == null || pagedList.getList() == null ? Collections.emptyList() : pagedList.getList();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
