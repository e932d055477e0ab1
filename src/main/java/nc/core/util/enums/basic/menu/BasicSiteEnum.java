package nc.core.util.enums.basic.menu;

/**
 * Sites every installation has; {@code name} is the site's name in the menu service.
 */
public enum BasicSiteEnum {
    WEB("web");

    /**
     * Differs from name(), which gives "WEB"; this holds "web".
     */
    public final String name;

    BasicSiteEnum(String name) {
        this.name = name;
    }
}
