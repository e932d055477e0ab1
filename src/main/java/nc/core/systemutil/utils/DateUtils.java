package nc.core.systemutil.utils;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Date and timestamp helpers.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** Returns the current time as a timestamp. */
    public static Timestamp nowTimeStamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** Returns the given timestamp moved by the given number of seconds (negative moves back). */
    public static Date addSeconds(Timestamp timestamp, int seconds) {
        // 1000L makes the product long, so large second counts do not overflow int; e.g. 3600
        // moves one hour.
        return new Date(timestamp.getTime() + seconds * 1000L);
    }
}
