package timeutil;

import java.util.Calendar;

/** Time of day on this device. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The hour of the day now, 0 to 23, in the device's time zone. */
    public static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
