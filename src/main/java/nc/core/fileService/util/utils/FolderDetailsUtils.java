package nc.core.fileService.util.utils;

import java.util.UUID;

import nc.core.fileService.util.domain.FolderDetails;

public class FolderDetailsUtils {

    /**
     * Not instantiable. Only the static factory is meant to be used.
     */
    private FolderDetailsUtils() {
    }

    /**
     * Builds a folder; {@code description} is accepted for the positional form only and is not
     * carried. A null {@code parentFolderUuid} means the root.
     */
    public static FolderDetails newFolderDetails(UUID uuid, String description, String name, UUID parentFolderUuid) {
        FolderDetails details = new FolderDetails();
        // A null uuid makes FolderFeignService.save create the folder; a set uuid makes it update
        // that folder.
        details.setUuid(uuid);
        details.setName(name);
        details.setParentFolderUuid(parentFolderUuid);
        return details;
    }
}
