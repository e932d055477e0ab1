package nc.core.systemutil.base;

/**
 * Unchecked exception telling the error page where to redirect the browser.
 */
public class NCRedirectException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Final: the target is set once at construction and cannot change while the exception travels
     * up.
     */
    private final String redirectUri;

    /** Creates the exception with its message and the URI to redirect to. */
    public NCRedirectException(String message, String redirectUri) {
        super(message);
        this.redirectUri = redirectUri;
    }

    /** Returns the URI to redirect to. */
    public String getRedirectUri() {
        return redirectUri;
    }
}
