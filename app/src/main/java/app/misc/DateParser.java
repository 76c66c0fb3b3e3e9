/*
 * Parses text in the "yyyy-MM-dd HH:mm:ss" pattern into a Date, returning null when the text does
 * not match.
 */
package app.misc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateParser {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        new SimpleDateFormat("MM月dd日");
    }

    public static Date parseDate(String date) {
        try {
            // Uses the default locale and time zone, and parsing starts at the beginning of the
            // string.
            return dateFormat.parse(date);
        } catch (ParseException e) {
            // Failure prints the stack trace and yields null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
