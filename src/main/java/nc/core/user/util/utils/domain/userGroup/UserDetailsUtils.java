/*
 * Builds user details that hold only the given uuid; every other field stays null.
 */
package nc.core.user.util.utils.domain.userGroup;

import java.util.UUID;

import nc.core.user.util.domain.user.UserDetails;

public final class UserDetailsUtils {

    /**
     * Private: static members only.
     */
    private UserDetailsUtils() {
    }

    public static UserDetails newDetails(UUID uuid) {
        UserDetails details = new UserDetails();
        details.setUuid(uuid);
        return details;
    }
}
