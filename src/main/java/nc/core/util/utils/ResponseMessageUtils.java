package nc.core.util.utils;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.base.response.ResponseMessageWithDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

/**
 * Builds the success and failure answer bodies.
 */
public class ResponseMessageUtils {

    /**
     * Success bodies carry true and no message code.
     */
    public static ResponseMessage newSuccessResponseMessage(String message) {
        return new ResponseMessage(true, null, message);
    }

    public static <T> ResponseMessageWithDetails<T> newSuccessResponseMessage(T details, String message) {
        return new ResponseMessageWithDetails<>(true, null, message, details);
    }

    /**
     * @return the exception's code, or GEN_UnknownFailure when it has none
     */
    protected AbstractMessageCodes getMsgCodeFromException(GeneralException exception) {
        return exception.getMsgCode() != null ? exception.getMsgCode() : MessageCodes.GEN_UnknownFailure;
    }

    /**
     * @return the exception's own message, or the fallback when it has none
     */
    protected String getMsgTextFromException(GeneralException exception, String fallbackMessage) {
        // The fallback replaces only a null message, not an empty one.
        return exception.getMessage() != null ? exception.getMessage() : fallbackMessage;
    }

    /**
     * @return the failure body with the code's translation
     */
    protected Object getResponseMessage(AbstractMessageCodes msgCode, String message, Exception exception, String translation) {
        // The exception argument does not reach the body: only code, message and translation do,
        // and details stay null.
        ResponseMessageWithDetails<Object> failure = new ResponseMessageWithDetails<>(false, msgCode, message, null);
        failure.setTranslation(translation);
        return failure;
    }
}
