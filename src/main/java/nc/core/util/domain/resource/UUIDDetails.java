package nc.core.util.domain.resource;

import java.util.UUID;

/**
 * Base of the details objects that a microservice identifies by uuid.
 */
public class UUIDDetails {

    /**
     * Null when built with the no-argument constructor, until set.
     */
    private UUID uuid;

    public UUIDDetails() {
    }

    public UUIDDetails(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
