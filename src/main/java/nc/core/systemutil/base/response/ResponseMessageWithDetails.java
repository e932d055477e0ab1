/*
 * Generic answer body that adds a typed result to the success flag, message code and message it
 * inherits.
 */
package nc.core.systemutil.base.response;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Answer body that also carries the result.
 */
public class ResponseMessageWithDetails<T> extends ResponseMessage {

    private T details;

    public ResponseMessageWithDetails() {
    }

    /**
     * The translation stays null here, as the parent constructor does not set it.
     */
    public ResponseMessageWithDetails(boolean success, AbstractMessageCodes messageCode, String message, T details) {
        super(success, messageCode, message);
        this.details = details;
    }

    public T getDetails() {
        return details;
    }

    public void setDetails(T details) {
        this.details = details;
    }
}
