package nc.core.menu.util.domain.site;

/**
 * A site (a front end the menus belong to), identified by its numeric id and unique by name.
 */
public class SiteDetails {

    /**
     * Null for a site not yet saved, which makes SiteFeignService.save create it.
     */
    private Integer id;

    private String name;

    public SiteDetails() {
    }

    public SiteDetails(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
