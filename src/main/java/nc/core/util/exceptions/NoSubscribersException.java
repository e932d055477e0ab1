package nc.core.util.exceptions;

/**
 * Nobody is subscribed to the destination a message was meant for.
 */
public class NoSubscribersException extends Exception {

    /**
     * Checked, so callers must handle or declare it.
     */
    public NoSubscribersException() {
        super("No subscribers");
    }
}
