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
        // entityName must not be null; types with a null class name never match, and the first
        // match wins.
        return list.stream().filter(details -> entityName.equals(details.getClassName())).findFirst().orElse(null);
    }
}
