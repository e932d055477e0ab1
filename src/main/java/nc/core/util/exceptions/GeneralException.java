/*
 * An unchecked exception, so it passes through service and Feign signatures without throws
 * clauses; its code may be null.
 */
package nc.core.util.exceptions;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Failure carrying a message code, raised locally or decoded from a remote microservice's answer.
 */
public class GeneralException extends RuntimeException {

    private final AbstractMessageCodes msgCode;

    public GeneralException(AbstractMessageCodes msgCode, String message) {
        super(message);
        this.msgCode = msgCode;
    }

    public GeneralException(AbstractMessageCodes msgCode, String message, Throwable cause) {
        super(message, cause);
        this.msgCode = msgCode;
    }

    public AbstractMessageCodes getMsgCode() {
        return msgCode;
    }

    /**
     * False when this exception has no code; equality compares class and value, so a code of
     * another class with the same value does not match.
     */
    public boolean msgCodeEquals(AbstractMessageCodes code) {
        return msgCode != null && msgCode.equals(code);
    }
}
