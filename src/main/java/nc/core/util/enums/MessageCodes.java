/*
 * Declares the general codes as static constants. Each constructor call passes through
 * AbstractMessageCodes, which records the instance under its value. These codes are therefore in
 * the registry once the class is loaded, which AbstractMessageCodes forces in its static block.
 */
package nc.core.util.enums;

/**
 * General message codes.
 */
public class MessageCodes extends AbstractMessageCodes {

    /**
     * The first argument is the code's value, used for lookup and as its JSON form. It must be
     * unique across all code classes, because a repeated value replaces the earlier registry
     * entry.
     */
    public static final MessageCodes GEN_ResultEmpty = new MessageCodes("GEN_ResultEmpty", "Rezultatas tuščias", "Result is empty");
    public static final MessageCodes GEN_StatusInvalid = new MessageCodes("GEN_StatusInvalid", "Netinkama būsena", "Status is invalid");
    public static final MessageCodes GEN_UnknownFailure = new MessageCodes("GEN_UnknownFailure", "Nežinoma klaida", "Unknown failure");
    public static final MessageCodes GEN_ResourceNotFound = new MessageCodes("GEN_ResourceNotFound", "Išteklius nerastas", "Resource not found");
    public static final MessageCodes DISCOVERY_ServiceNotFound = new MessageCodes("DISCOVERY_ServiceNotFound", "Paslauga nerasta", "Service not found");
    public static final MessageCodes USER_BLOCKED = new MessageCodes("USER_BLOCKED", "Naudotojas užblokuotas", "User is blocked");
    public static final MessageCodes ROLE_NotFound = new MessageCodes("ROLE_NotFound", "Rolė nerasta", "Role not found");
    public static final MessageCodes MENU_MenuNotFound = new MessageCodes("MENU_MenuNotFound", "Meniu nerastas", "Menu not found");
    public static final MessageCodes SYSSETTINGS_NotFound = new MessageCodes("SYSSETTINGS_NotFound", "Sistemos nustatymas nerastas", "System setting not found");

    protected MessageCodes(String value, String lt, String en) {
        super(value, lt, en);
    }
}
