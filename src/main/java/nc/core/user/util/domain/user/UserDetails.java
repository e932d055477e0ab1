/*
 * User data answered by the user client's lookup by username; the uuid comes from UUIDDetails, and
 * UserDetailsUtils can build one that holds only a uuid.
 */
package nc.core.user.util.domain.user;

import nc.core.util.domain.resource.UUIDDetails;
import nc.core.util.enums.ResourceStatusEnum;

/**
 * A user.
 */
public class UserDetails extends UUIDDetails {

    /**
     * Login name, the value getByUsername looks users up by.
     */
    private String username;
    private String fullName;
    /**
     * Null until set.
     */
    private ResourceStatusEnum resourceStatusEnum;

    public UserDetails() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public ResourceStatusEnum getResourceStatusEnum() {
        return resourceStatusEnum;
    }

    public void setResourceStatusEnum(ResourceStatusEnum resourceStatusEnum) {
        this.resourceStatusEnum = resourceStatusEnum;
    }
}
