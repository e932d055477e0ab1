/*
 * User group data sent to and answered by the user group client, whose save creates a group or
 * updates it by uuid; the uuid comes from UUIDDetails.
 */
package nc.core.user.util.domain.userGroup;

import nc.core.util.domain.resource.UUIDDetails;

/**
 * A user group; uuid null means a new group.
 */
public class UserGroupDetails extends UUIDDetails {

    private String name;
    private String description;

    public UserGroupDetails() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
