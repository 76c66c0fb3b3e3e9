package com.alibaba.wireless.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Turns a record's time into the date it is grouped under, "yyyy-MM-dd". */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /**
     * The date of a time given in milliseconds or as "yyyy-MM-dd[ HH:mm[:ss]]"; the text itself
     * when it is neither, "" for null.
     */
    public static String format(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        if (t.matches("\\d{10,}")) {
            return out.format(new Date(Long.parseLong(t)));
        }
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ROOT);
                in.setLenient(false);
                return out.format(in.parse(t));
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return t;
    }
}
