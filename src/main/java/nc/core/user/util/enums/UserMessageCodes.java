/*
 * Extends AbstractMessageCodes with constants that each pair a code name with its Lithuanian and
 * English text.
 */
package nc.core.user.util.enums;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Message codes of the user module.
 */
public class UserMessageCodes extends AbstractMessageCodes {

    public static final UserMessageCodes USER_LOGIN_UNSUCCESSFUL = new UserMessageCodes("USER_LOGIN_UNSUCCESSFUL", "Neteisingas naudotojo vardas arba slaptažodis", "Wrong username or password");
    public static final UserMessageCodes USER_LOGOUT_UNSUCCESSFUL = new UserMessageCodes("USER_LOGOUT_UNSUCCESSFUL", "Atsijungti nepavyko", "Logout unsuccessful");

    /**
     * Protected, so codes come only from these constants, subclasses or the same package; the
     * arguments reach AbstractMessageCodes in the order code, lt, en.
     */
    protected UserMessageCodes(String value, String lt, String en) {
        super(value, lt, en);
    }
}
