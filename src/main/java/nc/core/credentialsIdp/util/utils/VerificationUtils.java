/*
 * Builds verification request bodies in one call and is never instantiated.
 */
package nc.core.credentialsIdp.util.utils;

import nc.core.credentialsIdp.util.domain.verification.VerificationDetails;

public final class VerificationUtils {

    private VerificationUtils() {
    }

    /**
     * Each argument goes straight to its setter, so a null stays null.
     */
    public static VerificationDetails newVerificationDetails(String username, String password) {
        VerificationDetails details = new VerificationDetails();
        details.setUsername(username);
        details.setPassword(password);
        return details;
    }
}
