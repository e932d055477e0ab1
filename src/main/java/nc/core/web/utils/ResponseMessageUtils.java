/*
 * Builds error responses for failed requests. The exception is first translated into a
 * GeneralException, which supplies both the message code and the text. The failure is then logged,
 * and the code is translated into the current user's locale, or lt if none is set. The inherited
 * getResponseMessage assembles the body, and newFailureResponseEntity wraps it in an HTTP 500
 * entity. Translations come from a map that is filled lazily from the system message service on
 * the first translation. If that load fails or yields nothing, the map stays empty and the load is
 * retried on the next call.
 */
package nc.core.web.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.service.UserRequestService;
import nc.core.util.utils.ExceptionUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class ResponseMessageUtils extends nc.core.util.utils.ResponseMessageUtils {
    private static final Logger logger = LoggerFactory.getLogger(ResponseMessageUtils.class);
    /**
     * An empty map means translations are not loaded. Once filled, the shown code never clears or
     * refreshes it.
     */
    private Map<AbstractMessageCodes, SystemMessageDetails> messageCodesMap = new HashMap<>();
    @Autowired
    private SystemMessageFeignService systemMessageService;
    @Autowired
    private UserRequestService userRequestService;

    /**
     * The status is 500 for every exception, whatever its translated code.
     */
    public <T> ResponseEntity<T> newFailureResponseEntity(String message, Exception ex) {
        T failure = newFailure(message, ex);
        return new ResponseEntity(failure, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /***
     * Check if message translations are loaded
     * @return - flag
     */
    private boolean isMessageTranslationsLoaded() {
        return !messageCodesMap.isEmpty();
    }

    /**
     * Loads message code translations
     */
    private void loadMessageTranslations() {
        try {
            List<SystemMessageDetails> messages = systemMessageService.list();
            // A null list leaves the map empty, so the next translation attempts the load again.
            if (messages != null) {
                messages.forEach(x -> {
                    // If two entries share a message code, the later one in the list replaces the
                    // earlier.
                    messageCodesMap.put(x.getMessageCode(), x);
                });
            }
        } catch (Exception e) {
            // The error is only logged, so the translation falls back to null instead of failing
            // the response.
            logger.error(MarkerUtils.ncMarker(), "Failed to load error messages", e);
        }
    }

    /**
     * Message code translation; synchronized, so concurrent failures load the cache once and read it whole
     * @param messageCodes - message code
     * @param localeEnum - locale
     * @return - message code translation if it was found / null
     */
    private synchronized String translateMessage(AbstractMessageCodes messageCodes, LocaleEnum localeEnum) {
        if (!isMessageTranslationsLoaded()) {
            loadMessageTranslations();
        }

        // The load just attempted may have failed, so the map is checked again before use.
        if ((isMessageTranslationsLoaded()) && messageCodesMap.containsKey(messageCodes)) {
            SystemMessageDetails messageDetails = messageCodesMap.get(messageCodes);
            // If several entries match the locale, any one may be returned; if none matches, the
            // result is null.
            return messageDetails.getStringValueDetailsList().stream().filter(x -> x.getLocaleEnum() == localeEnum).findAny().map(StringValueDetails::getValue).orElse(null);
        } else {
            return null;
        }
    }

    private <T> T newFailure(String message, Exception ex) {
        GeneralException generalException = ExceptionUtils.translateException(ex);
        AbstractMessageCodes msgCode = getMsgCodeFromException(generalException);
        message = getMsgTextFromException(generalException, message);

        return newFailure(msgCode, message, generalException);
    }

    private <T> T newFailure(AbstractMessageCodes msgCode, String message, Exception ex) {
        logger.error(MarkerUtils.ncMarker(), msgCode + ": " + message, ex);

        // When the current locale is null, lt is used, e.g. a request with no locale gets the lt
        // translation.
        String msgCodeTranslation = translateMessage(msgCode, userRequestService.getCurrentLocale() != null ? userRequestService.getCurrentLocale() : LocaleEnum.lt);
        // The cast is unchecked, so a mismatched T shows up only as a ClassCastException where the
        // caller uses the result.
        return (T) getResponseMessage(msgCode, message, ex, msgCodeTranslation);
    }
}
