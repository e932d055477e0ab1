/*
 * Role data sent to and answered by the role client; the uuid comes from UUIDDetails.
 */
package nc.core.user.util.domain.role;

import nc.core.util.domain.resource.UUIDDetails;

/**
 * A role; uuid null means a new role.
 */
public class RoleDetails extends UUIDDetails {

    private String name;
    private String description;

    /**
     * Needed for JSON mapping; name and description start null.
     */
    public RoleDetails() {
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
