/*
 * Parses a yyyy-MM-dd HH:mm:ss timestamp in a UTC+8 zone and measures its age against the current
 * time in that zone. It then picks a form by age: a full date for another year or anything over a
 * year old, month and day past thirty days, and otherwise a day, hour or minute count. Future
 * timestamps, ages of a minute or less, and parse failures end the method early.
 */
package app.shopcart.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class RelativeTimeFormatter {
    private static transient ISurgeon $surgeonFlag;

    public RelativeTimeFormatter() {
    }

    public static void formatRelativeTime(String str) {
        Date date;
        Date time;
        String formattedDate;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{str});
            return;
        }
        // Any exception in this block, such as a ParseException from malformed text or a failure
        // on null input, is caught and ignored.
        try {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                date = (Date) $surgeonFlag.surgeon$dispatch("2", new Object[]{str, "yyyy-MM-dd HH:mm:ss"});
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
                simpleDateFormat.setTimeZone(getTimeZone());
                date = simpleDateFormat.parse(str);
            }
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                time = (Date) $surgeonFlag.surgeon$dispatch("3", new Object[]{Float.valueOf(8.0f)});
            } else {
                time = Calendar.getInstance(getTimeZone()).getTime();
            }
            // time3 is the age in milliseconds. A negative value means the timestamp lies in the
            // future, and the method stops.
            long time3 = time.getTime() - date.getTime();
            if (time3 < 0) {
                return;
            }
            long j = time3 / 1000;
            // one year and thirty days in seconds; day, hour and minute in milliseconds
            if (j <= 31536000L && date.getYear() == time.getYear()) {
                // For example, an age of 45 days within the same year gives j = 3888000, which is
                // above 2592000, so the date is formatted as MM.dd.
                if (j > 2592000L) {
                    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd");
                    monthDayFormat.setTimeZone(getTimeZone());
                    formattedDate = monthDayFormat.format(date);
                } else if (time3 > 86400000L) {
                    long j2 = time3 / 86400000L;
                } else if (time3 > 3600000L) {
                    long j3 = time3 / 3600000L;
                } else {
                    if (time3 <= 60000L) {
                        return;
                    }
                    long j4 = time3 / 60000L;
                }
            } else {
                // Dates from another calendar year, or older than 31536000 seconds, get the full
                // yyyy.MM.dd form.
                SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                fullDateFormat.setTimeZone(getTimeZone());
                formattedDate = fullDateFormat.format(date);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Builds a fixed UTC+8 zone, since 8 hours is 28800000 ms. The first ID with that raw offset
     * names a SimpleTimeZone that has no daylight-saving rules. If no ID matches, the device
     * default zone is used.
     */
    public static TimeZone getTimeZone() {
        TimeZone timeZone;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (TimeZone) $surgeonFlag.surgeon$dispatch("4", new Object[]{Float.valueOf(8.0f)});
        }
        int i = (int) (8.0f * 3600000.0f);
        String[] availableIDs = TimeZone.getAvailableIDs(i);
        if (availableIDs.length == 0) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = new SimpleTimeZone(i, availableIDs[0]);
        }
        return timeZone;
    }
}
