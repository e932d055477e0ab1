package nc.core.menu.util.utils.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.menu.util.domain.module.ModuleDetails;
import nc.core.menu.util.domain.theme.ThemeClassDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.ResourceStatusEnum;

public class MenuDetailsUtils {

    private MenuDetailsUtils() {
    }

    /**
     * Builds a menu node. The arguments {@code id}, {@code parentUuid}, {@code parentId},
     * {@code icon}, {@code siteUrl}, {@code target} and {@code params} are accepted for the
     * positional form only and are not carried (the parent is given by the tree itself).
     * A null {@code children} becomes an empty list.
     */
    public static MenuDetails newDetails(UUID uuid, Integer id, UUID parentUuid, Integer parentId,
            ResourceStatusEnum status, Integer number, String name, String url, String icon,
            Integer siteId, String siteName, String siteUrl, List<MenuDetails> children,
            ModuleDetails moduleDetails, String target, String params, boolean hidden,
            List<StringValueDetails> nameList, List<StringValueDetails> descriptionList,
            ThemeClassDetails classDetails) {
        MenuDetails details = new MenuDetails();
        // A null uuid makes MenuFeignService.save create the node; a set uuid makes it update that
        // node.
        details.setUuid(uuid);
        details.setStatus(status);
        details.setNumber(number);
        details.setName(name);
        details.setUrl(url);
        details.setSiteId(siteId);
        details.setSiteName(siteName);
        // Keeps the rule that a node without children has an empty list, never null. A given list
        // is used as is, not copied, so later changes to it show up in the tree.
        details.setChildren(children == null ? new ArrayList<>() : children);
        details.setModuleDetails(moduleDetails);
        details.setHidden(hidden);
        details.setNameList(nameList);
        details.setDescriptionList(descriptionList);
        details.setClassDetails(classDetails);
        return details;
    }
}
