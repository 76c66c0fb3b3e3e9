// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.calendar.DateUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). Reads the dates the calendar API is given ("yyyy-MM-dd HH:mm:ss",
// "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", local time); other text throws, which the calendar API answers as a date format error.
package com.alibaba.triver.basic.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static Date parseDate(String date) throws ParseException {
        if (date != null) {
            for (String format : FORMATS) {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                parser.setLenient(false);
                try {
                    return parser.parse(date.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        throw new ParseException("Unparseable date: " + date, 0);
    }
}
