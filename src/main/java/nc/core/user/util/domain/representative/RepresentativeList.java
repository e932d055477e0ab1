/*
 * Carries a user's provider identities as one JSON object wrapping a list of
 * BaseRepresentativeDetails.
 */
package nc.core.user.util.domain.representative;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's identities at the identity providers.
 */
public class RepresentativeList {

    /**
     * Starts empty, so a new instance answers an empty list, not null; the other constructor or
     * the setter can still put null.
     */
    private List<BaseRepresentativeDetails> representativeDetailsList = new ArrayList<>();

    public RepresentativeList() {
    }

    public RepresentativeList(List<BaseRepresentativeDetails> representativeDetailsList) {
        this.representativeDetailsList = representativeDetailsList;
    }

    public List<BaseRepresentativeDetails> getRepresentativeDetailsList() {
        return representativeDetailsList;
    }

    public void setRepresentativeDetailsList(List<BaseRepresentativeDetails> representativeDetailsList) {
        this.representativeDetailsList = representativeDetailsList;
    }
}
