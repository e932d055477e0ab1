package nc.core.util.service;

import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import nc.core.systemutil.enums.LocaleEnum;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Data of the current HTTP request: the caller's language and IP.
 */
@Service
public class UserRequestService {

    /**
     * @return the first language of Accept-Language that has messages, or null
     */
    public LocaleEnum getCurrentLocale() {
        HttpServletRequest request = getRequest();
        // Without the header, getLocales() would yield the server's default locale, so null is
        // returned instead.
        if (request == null || request.getHeader("Accept-Language") == null) {
            return null;
        }
        // Locales come in decreasing preference, so the caller's most preferred supported language
        // wins.
        for (Locale locale : Collections.list(request.getLocales())) {
            for (LocaleEnum localeEnum : LocaleEnum.values()) {
                // Only the language part is compared, e.g. "en-GB" matches en.
                if (localeEnum.name().equals(locale.getLanguage())) {
                    return localeEnum;
                }
            }
        }
        return null;
    }

    /**
     * @return the client's IP, the first one of X-Forwarded-For when a proxy set it
     */
    public String getIp() {
        HttpServletRequest request = getRequest();
        if (request == null) {
            return null;
        }
        String forwardedFor = request.getHeader("X-Forwarded-For");
        return forwardedFor != null ? forwardedFor.split(",")[0].trim() : request.getRemoteAddr();
    }

    private HttpServletRequest getRequest() {
        // Null outside a request-bound thread.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes != null ? attributes.getRequest() : null;
    }
}
