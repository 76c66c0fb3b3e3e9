// Stand-in for fastjson2's com.alibaba.fastjson2.time.DateTimeFormatter (its java.time
// formatter for old Android): a date pattern and the locale it is read in.
package com.alibaba.fastjson2.time;

import java.util.Locale;

public class DateTimeFormatter {
    public final String pattern;
    public final Locale locale;

    public DateTimeFormatter(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
    }

    /** ofPattern: the formatter of pattern in the default locale. */
    public static DateTimeFormatter d(String pattern) {
        return new DateTimeFormatter(pattern, Locale.getDefault());
    }
}
