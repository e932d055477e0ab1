package nc.core.util.enums;

/**
 * Identity providers a user can sign in with.
 */
public enum IdentityProviderEnum {
    /**
     * Renaming a constant changes its name(), which Jackson uses by default.
     */
    CREDENTIALS, MOBILE_SIGNATURE, VIISP, LDAP, IPASAS
}
