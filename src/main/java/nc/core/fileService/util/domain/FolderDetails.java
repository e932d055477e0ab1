package nc.core.fileService.util.domain;

/**
 * A folder of the file repository.
 */
public class FolderDetails extends RepositoryDetails {

    /**
     * Adds no fields. Uuid, name and parent all come from RepositoryDetails.
     */
    public FolderDetails() {
    }
}
