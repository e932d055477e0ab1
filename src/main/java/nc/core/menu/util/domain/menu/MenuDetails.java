/*
 * Holds one node of a site's menu tree as the body that the menu service calls send and return.
 * listByParent answers a root with all descendants nested in children. save takes such a tree,
 * creates the nodes without a uuid, updates the others, and answers with every uuid set. A node
 * has no parent field, so its parent is only the node whose children list holds it.
 * MenuDetailsUtils builds nodes positionally and swaps a null children argument for an empty list.
 */
package nc.core.menu.util.domain.menu;

import java.util.ArrayList;
import java.util.List;

import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.theme.ThemeClassDetails;
import nc.core.util.domain.resource.UUIDDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.ResourceStatusEnum;

/**
 * A node of a site's menu tree. A root node (a menu) is identified by its site name and name;
 * its descendants travel in {@code children}. A node without children has an empty list.
 */
public class MenuDetails extends UUIDDetails {

    private ResourceStatusEnum status;

    private Integer number;

    private String name;

    private String url;

    /**
     * siteId and siteName are kept side by side; the root lookup of listByParent goes by siteName.
     */
    private Integer siteId;

    private String siteName;

    /**
     * Starts as an empty list, so a node built with the no-arg constructor is a leaf rather than
     * null; setChildren stores whatever list it is given.
     */
    private List<MenuDetails> children = new ArrayList<>();

    /**
     * The module the node points to; null when the node links to no module.
     */
    private ModuleDetails moduleDetails;

    /**
     * Primitive, so it is false unless set, both after the no-arg constructor and when the JSON
     * omits it.
     */
    private boolean hidden;

    private List<StringValueDetails> nameList;

    private List<StringValueDetails> descriptionList;

    private ThemeClassDetails classDetails;

    public MenuDetails() {
    }

    public ResourceStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ResourceStatusEnum status) {
        this.status = status;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Returns the live list, not a copy, so adding a node here attaches it to this node's subtree
     * before save.
     */
    public List<MenuDetails> getChildren() {
        return children;
    }

    public void setChildren(List<MenuDetails> children) {
        this.children = children;
    }

    public ModuleDetails getModuleDetails() {
        return moduleDetails;
    }

    public void setModuleDetails(ModuleDetails moduleDetails) {
        this.moduleDetails = moduleDetails;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<StringValueDetails> getNameList() {
        return nameList;
    }

    public void setNameList(List<StringValueDetails> nameList) {
        this.nameList = nameList;
    }

    public List<StringValueDetails> getDescriptionList() {
        return descriptionList;
    }

    public void setDescriptionList(List<StringValueDetails> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public ThemeClassDetails getClassDetails() {
        return classDetails;
    }

    public void setClassDetails(ThemeClassDetails classDetails) {
        this.classDetails = classDetails;
    }
}
