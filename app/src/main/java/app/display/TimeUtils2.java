/*
 * Date and duration formatting helpers. formatDuration writes into one static StringBuilder
 * through a Formatter bound to it with the default locale at class load. The builder is cleared
 * before each call so earlier output does not accumulate, and toString returns a copy of the
 * buffer.
 */
package app.display;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public final class TimeUtils2 {

    public static final StringBuilder builder = new StringBuilder();
    public static final Formatter formatter;
    static {
        Locale currentLocale = Locale.getDefault();
        formatter = new Formatter(builder, currentLocale);
    }

    public static int getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        int result = 1970101;
        try {
            // The yyyyMMdd digits parse as one int, so later days compare as larger numbers.
            result = Integer.valueOf(format.format(date));
        } catch (Exception ignored) {}
        return result;
    }

    public static String formatDuration(int millis) {
        // E.g. 3,725,000 ms gives 3725 s, 62 min and 1 h, then remainders of 2 min and 5 s, giving
        // 01:02:05; under an hour the hours field is left out.
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds %= 60;
        minutes %= 60;

        // 清零
        builder.setLength(0);
        if (hours > 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
