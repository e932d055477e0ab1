package nc.core.credentialsIdp.util.domain.passwordChange;

import java.util.UUID;

import nc.core.user.util.domain.user.UserDetails;

/**
 * A password change of one credentials login, sent to the credentials IdP.
 *
 * Constructor order: loginUuid, oldPassword, repeatPassword, newPassword, skipOldPasswordCheck,
 * user, resetLoginAttempts.
 */
public class PasswordChange {

    /** The login (credentials IdP identifier) whose password changes. */
    private UUID loginUuid;
    /** The current password; may be null when skipOldPasswordCheck is true. */
    private String oldPassword;
    /** The new password typed again; null means no confirmation check. */
    private String repeatPassword;
    /**
     * The password to set. When repeatPassword is not null, it is checked against this value.
     */
    private String newPassword;
    /** True: change without checking oldPassword (administrative reset). */
    private boolean skipOldPasswordCheck;
    /** The user the login belongs to (details to record with the change). */
    private UserDetails user;
    /** True: clear failed login attempts (and unblock the login). */
    private boolean resetLoginAttempts;

    /**
     * Empty instance for JSON binding, which fills the fields through the setters. Both booleans
     * then default to false.
     */
    public PasswordChange() {
    }

    /**
     * Order matters here. repeatPassword comes before newPassword and both are Strings, so
     * swapping them still compiles but sets the wrong password. The same holds for the two
     * booleans.
     */
    public PasswordChange(UUID loginUuid, String oldPassword, String repeatPassword, String newPassword,
                          boolean skipOldPasswordCheck, UserDetails user, boolean resetLoginAttempts) {
        this.loginUuid = loginUuid;
        this.oldPassword = oldPassword;
        this.repeatPassword = repeatPassword;
        this.newPassword = newPassword;
        this.skipOldPasswordCheck = skipOldPasswordCheck;
        this.user = user;
        this.resetLoginAttempts = resetLoginAttempts;
    }

    public UUID getLoginUuid() {
        return loginUuid;
    }

    public void setLoginUuid(UUID loginUuid) {
        this.loginUuid = loginUuid;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public boolean isSkipOldPasswordCheck() {
        return skipOldPasswordCheck;
    }

    public void setSkipOldPasswordCheck(boolean skipOldPasswordCheck) {
        this.skipOldPasswordCheck = skipOldPasswordCheck;
    }

    public UserDetails getUser() {
        return user;
    }

    public void setUser(UserDetails user) {
        this.user = user;
    }

    /**
     * False unless set, so a plain password change keeps the login's failed attempts.
     */
    public boolean isResetLoginAttempts() {
        return resetLoginAttempts;
    }

    public void setResetLoginAttempts(boolean resetLoginAttempts) {
        this.resetLoginAttempts = resetLoginAttempts;
    }
}
