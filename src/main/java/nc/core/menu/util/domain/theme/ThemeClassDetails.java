package nc.core.menu.util.domain.theme;

/**
 * The theme (css) class a menu node is displayed with.
 */
public class ThemeClassDetails {

    /**
     * Stored as given. Neither the constructor nor the setter checks the name.
     */
    private String className;

    public ThemeClassDetails() {
    }

    public ThemeClassDetails(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
