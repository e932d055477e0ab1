/*
 * Base answer body serialised to JSON: success gives the outcome, message carries free text, and
 * on failure messageCode with its translation identify the error. ResponseMessageWithDetails
 * extends it with a result.
 */
package nc.core.systemutil.base.response;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Body of an answer: success or failure, a message, and for a failure its message code with the
 * code's translation.
 */
public class ResponseMessage {

    private boolean success;
    private AbstractMessageCodes messageCode;
    private String message;
    /**
     * Set by neither constructor, so it stays null until setTranslation is called.
     */
    private String translation;

    /**
     * Needed for JSON mapping, which creates the object and fills it through the setters.
     */
    public ResponseMessage() {
    }

    public ResponseMessage(boolean success, AbstractMessageCodes messageCode, String message) {
        this.success = success;
        this.messageCode = messageCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AbstractMessageCodes getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(AbstractMessageCodes messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
