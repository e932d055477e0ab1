package nc.core.systemutil.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * HTTP request helpers.
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /** Returns the request's first cookie with the given name, or null when there is none. */
    public static Cookie getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        // getCookies answers null, not an empty array, when the request has none.
        if (cookies == null) {
            return null;
        }
        for (Cookie cookie : cookies) {
            // Names compare case-sensitively; when names repeat, the first wins.
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }
}
