package nc.core.util.domain.resourceType;

import nc.core.util.domain.resource.UUIDDetails;

/**
 * A kind of resource a service grants permissions on, named by its entity class name
 * (e.g. "Resource").
 */
public class ResourceTypeDetails extends UUIDDetails {

    /**
     * Matched by exact, case-sensitive equality in findResourceTypeDetailsByClass.
     */
    private String className;

    public ResourceTypeDetails() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
