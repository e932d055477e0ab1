package nc.core.util.utils.resourceType;

import java.util.List;

import nc.core.util.domain.resourceType.ResourceTypeDetails;

public class ResourceTypeDetailsUtils {

    private ResourceTypeDetailsUtils() {
    }

    /**
     * The resource type whose class name equals {@code entityName}, or null.
     */
    public static ResourceTypeDetails findResourceTypeDetailsByClass(List<ResourceTypeDetails> list, String entityName) {
        if (list == null || entityName == null) {
            return null;
        }
        for (ResourceTypeDetails details : list) {
            if (details != null && entityName.equals(details.getClassName())) {
                return details;
            }
        }
        return null;
    }
}
