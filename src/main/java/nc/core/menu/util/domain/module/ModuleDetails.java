package nc.core.menu.util.domain.module;

import java.util.ArrayList;
import java.util.List;

import nc.core.menu.util.domain.site.SiteDetails;
import nc.core.util.enums.ResourceStatusEnum;

/**
 * A module (a functional part of the application a menu node can point to), identified by its
 * numeric id and unique by name, linked to the sites it is used on.
 */
public class ModuleDetails {

    /**
     * Null for a module not yet saved. ModuleFeignService.saveList creates modules that have no
     * id.
     */
    private Integer id;

    private String name;

    private ResourceStatusEnum state;

    /**
     * Starts empty so a module built without sites still has a list.
     */
    private List<SiteDetails> siteDetailList = new ArrayList<>();

    public ModuleDetails() {
    }

    /**
     * Keeps the given list itself. ModuleDetailsUtils.newDetails passes a fresh copy instead.
     */
    public ModuleDetails(Integer id, String name, ResourceStatusEnum state, List<SiteDetails> siteDetailList) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.siteDetailList = siteDetailList;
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

    public ResourceStatusEnum getState() {
        return state;
    }

    public void setState(ResourceStatusEnum state) {
        this.state = state;
    }

    public List<SiteDetails> getSiteDetailList() {
        return siteDetailList;
    }

    public void setSiteDetailList(List<SiteDetails> siteDetailList) {
        this.siteDetailList = siteDetailList;
    }
}
