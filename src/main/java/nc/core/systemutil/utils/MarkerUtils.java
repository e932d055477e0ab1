package nc.core.systemutil.utils;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * SLF4J markers of the framework.
 */
public class MarkerUtils {

    /**
     * MarkerFactory gives the same marker for the same name, so one instance is kept here.
     */
    private static final Marker NC_MARKER = MarkerFactory.getMarker("NC");

    private MarkerUtils() {
    }

    /** Returns the "NC" marker that tags the framework's own log entries. */
    public static Marker ncMarker() {
        return NC_MARKER;
    }
}
