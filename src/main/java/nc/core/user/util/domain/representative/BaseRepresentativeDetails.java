package nc.core.user.util.domain.representative;

import nc.core.util.enums.IdentityProviderEnum;

/**
 * A user's identity at one identity provider (e.g. a credentials login uuid).
 */
public class BaseRepresentativeDetails {

    /** The user's identifier in the provider; for CREDENTIALS it is the login uuid. */
    private String userIdentifierInProvider;
    /**
     * Tells how userIdentifierInProvider is to be read; e.g. with CREDENTIALS it holds the login
     * uuid.
     */
    private IdentityProviderEnum identityProviderEnum;

    /**
     * Empty constructor for JSON mapping; both fields stay null until set.
     */
    public BaseRepresentativeDetails() {
    }

    public BaseRepresentativeDetails(String userIdentifierInProvider, IdentityProviderEnum identityProviderEnum) {
        this.userIdentifierInProvider = userIdentifierInProvider;
        this.identityProviderEnum = identityProviderEnum;
    }

    public String getUserIdentifierInProvider() {
        return userIdentifierInProvider;
    }

    public void setUserIdentifierInProvider(String userIdentifierInProvider) {
        this.userIdentifierInProvider = userIdentifierInProvider;
    }

    public IdentityProviderEnum getIdentityProviderEnum() {
        return identityProviderEnum;
    }

    public void setIdentityProviderEnum(IdentityProviderEnum identityProviderEnum) {
        this.identityProviderEnum = identityProviderEnum;
    }
}
