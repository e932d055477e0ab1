/*
 * Static factories for user group request objects: newDetails fills a fresh details object through
 * its setters, and newFilter passes the page and page size straight to the filter's constructor.
 */
package nc.core.user.util.utils.domain.userGroup;

import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupFilter;

public final class UserGroupDetailsUtils {

    private UserGroupDetailsUtils() {
    }

    public static UserGroupDetails newDetails(String name, String description) {
        UserGroupDetails details = new UserGroupDetails();
        details.setName(name);
        details.setDescription(description);
        return details;
    }

    public static UserGroupFilter newFilter(int page, int pageSize) {
        return new UserGroupFilter(page, pageSize);
    }
}
