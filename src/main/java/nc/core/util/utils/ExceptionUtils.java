package nc.core.util.utils;

import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

public class ExceptionUtils {

    /**
     * @return the GeneralException found in the cause chain, else one with GEN_UnknownFailure
     */
    public static GeneralException translateException(Exception exception) {
        // Walks the whole cause chain, so a GeneralException wrapped by Hystrix is still found.
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof GeneralException) {
                return (GeneralException) cause;
            }
        }
        // The exception must not be null here.
        return new GeneralException(MessageCodes.GEN_UnknownFailure, exception.getMessage(), exception);
    }
}
