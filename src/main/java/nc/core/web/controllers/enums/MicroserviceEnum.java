package nc.core.web.controllers.enums;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.core.util.enums.StringValuedInheritableEnum;

/**
 * Serializer/Deserializer is 2 microservices are deserialized to the same enum
 *
 */
public class MicroserviceEnum extends StringValuedInheritableEnum {

    /**
     * Registry of every instance built with the two-argument constructor, keyed by value;
     * insertion order is kept so values() lists instances in creation order.
     */
    private final static Map<String, MicroserviceEnum> INSTANCES = new LinkedHashMap<>();

    // The microservices this web tier initializes, in the order it does: the user service holds the roles the others use
    public static final MicroserviceEnum USER = new MicroserviceEnum("user", "userService");
    public static final MicroserviceEnum SYSTEM_SETTINGS = new MicroserviceEnum("systemSettings", "systemSettingsService");
    public static final MicroserviceEnum MENU = new MicroserviceEnum("menu", "menuService");
    public static final MicroserviceEnum FILE = new MicroserviceEnum("file", "fileService");

    // Service name for resolving by discovery service
    private String discoveryServiceName = null;

    /**
     * The no-argument instance has an empty value and is never registered, so getInstance cannot
     * return it.
     */
    public MicroserviceEnum() {
        super("");
    }

    protected MicroserviceEnum(String value, String discoveryServiceName) {
        super(value);
        this.discoveryServiceName = discoveryServiceName;
        // A later instance with the same value replaces the earlier one in the registry.
        INSTANCES.put(value, this);
    }

    @Override
    protected MicroserviceEnum getStaticInstance(String value) {
        return getInstance(value);
    }

    public static MicroserviceEnum[] values() {
        return INSTANCES.values().toArray(new MicroserviceEnum[] {});
    }

    public static MicroserviceEnum getInstance(String value) {
        // Returns null for a value that no instance was registered under.
        return INSTANCES.get(value);
    }

    public String getDiscoveryServiceName() {
        return discoveryServiceName;
    }
}
