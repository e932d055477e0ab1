package nc.core.systemutil.utils;

import java.sql.Timestamp;

/**
 * Time helpers.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /** Returns the timestamp the given number of milliseconds before now. */
    public static Timestamp getTimestampBeforeNow(int milliseconds) {
        // An int caps the span at about 24.8 days of milliseconds.
        return new Timestamp(System.currentTimeMillis() - milliseconds);
    }
}
