/*
 * Parses a date format string once into read-only flags that classify it, and keeps a lazily built
 * formatter that subclasses share. The three keywords "millis", "unixtime" and "iso8601" are kept
 * apart from ordinary patterns. Only ordinary patterns get a formatter, so both getters return
 * null for the keywords or a null format.
 */
package app.json.reader;

import com.alibaba.fastjson2.time.DateTimeFormatter;

import java.util.Locale;

public abstract class DateFormatConfig {
    public final boolean hasDayOfMonth;
    public final boolean hasTimeFields;
    public final boolean isDateTime;
    public final boolean isDateTimeMinutes;
    public final boolean isCompactTimestamp;
    public final boolean isUnixTime;
    public final boolean isIso8601;
    public final boolean isPatternBased;
    public final String pattern;
    public final Locale locale;
    public DateTimeFormatter formatter;

    public DateFormatConfig(String dateFormat, Locale locale) {
        if (dateFormat != null) {
            // Collapses a doubled am/pm marker, so "hh:mm aa" becomes "hh:mm a" before any
            // comparison or formatter is built.
            dateFormat = dateFormat.replaceAll("aa", "a");
        }

        this.pattern = dateFormat;
        this.locale = locale;
        this.isDateTime = "yyyy-MM-dd HH:mm:ss".equals(dateFormat);
        this.isDateTimeMinutes = "yyyy-MM-dd HH:mm".equals(dateFormat);
        boolean isUnixTime = false;
        boolean isIso8601 = false;
        boolean isPatternBased = false;
        boolean hasDay = false;
        boolean hasTime = false;
        if (dateFormat != null) {
            // Only exact keyword matches set a kind flag; every other string is scanned for day
            // and hour letters instead.
            switch (dateFormat) {
                case "millis":
                    isPatternBased = true;
                    break;
                case "unixtime":
                    isUnixTime = true;
                    break;
                case "iso8601":
                    isIso8601 = true;
                    break;
                default:
                    // Only lowercase 'd' counts, so "yyyy-DDD" gives hasDayOfMonth false; any of
                    // H, h, K or k sets hasTimeFields, e.g. "hh:mm a" is true.
                    hasDay = dateFormat.indexOf('d') != -1;
                    hasTime = dateFormat.indexOf('H') != -1
                            || dateFormat.indexOf('h') != -1
                            || dateFormat.indexOf('K') != -1
                            || dateFormat.indexOf('k') != -1;
                    break;
            }
        }
        this.isUnixTime = isUnixTime;
        this.isPatternBased = isPatternBased;
        this.isIso8601 = isIso8601;
        this.hasDayOfMonth = hasDay;
        this.hasTimeFields = hasTime;
        this.isCompactTimestamp = "yyyyMMddHHmmssSSSZ".equals(dateFormat);
    }

    /**
     * Builds the formatter on the first call and caches it, reusing it afterwards; with no locale
     * the pattern goes through the static d factory, otherwise through the locale constructor.
     */
    public final DateTimeFormatter getFormatter() {
        if (formatter == null) {
            if (pattern != null
                    && !isPatternBased
                    && !isIso8601
                    && !isUnixTime
            ) {
                if (locale == null) {
                    formatter = DateTimeFormatter.d(pattern);
                } else {
                    formatter = new DateTimeFormatter(pattern, locale);
                }
            }
        }

        return formatter;
    }

    /**
     * Unlike getFormatter, this can replace an already cached formatter.
     */
    public final DateTimeFormatter resolveFormatter() {
        if (pattern != null
                && !isPatternBased
                && !isIso8601
                && !isUnixTime
        ) {
            if (formatter != null) {
                // The cached formatter is returned only when this check passes; otherwise a new
                // one is built and overwrites the cache.
                if (locale == null || locale != null && locale.equals(null)) {
                    return formatter;
                }
            }

            if (locale == null) {
                return (formatter = DateTimeFormatter.d(pattern));
            } else {
                return (formatter = new DateTimeFormatter(pattern, locale));
            }
        }
        return null;
    }
}
