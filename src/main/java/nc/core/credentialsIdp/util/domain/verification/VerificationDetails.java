/*
 * Holds a username and password pair as the body of the credentials IdP verification call, which
 * answers true only when both match an active login.
 */
package nc.core.credentialsIdp.util.domain.verification;

/**
 * Credentials to verify.
 */
public class VerificationDetails {

    private String username;
    private String password;

    public VerificationDetails() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
