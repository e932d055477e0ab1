package nc.core.fileService.util.domain;

import java.util.UUID;

import nc.core.util.domain.resource.UUIDDetails;

/**
 * An entry of the file repository (a folder or a file), named within its parent folder.
 * A null {@code parentFolderUuid} means the root.
 */
public class RepositoryDetails extends UUIDDetails {

    /**
     * Together with parentFolderUuid this is the key RepositoryFeignService.get looks up. On its
     * own it does not identify an entry.
     */
    private String name;

    private UUID parentFolderUuid;

    public RepositoryDetails() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getParentFolderUuid() {
        return parentFolderUuid;
    }

    public void setParentFolderUuid(UUID parentFolderUuid) {
        this.parentFolderUuid = parentFolderUuid;
    }
}
