/*
 * Formats messages with one shared, lock-guarded Formatter and writes them to the Android log when
 * their level passes a volatile minimum. Each level method checks isLoggable before formatting, so
 * calls that are filtered out skip the formatting work.
 */
package formatlog;

import android.util.Log;

import com.taobao.tcommon.log.FormatLog;

import java.util.Formatter;
import java.util.Locale;

/**
 * Format logger written to the Android log. Messages are formatted with String.format rules; only
 * levels at or above the minimum level (Log.ERROR unless set) are written.
 */
public class DefaultFormatLog implements FormatLog {

    private final Object formatLock = new Object();
    private StringBuilder builder;
    private Formatter formatter;

    /**
     * Volatile so a level set on one thread is seen by logging threads without locking.
     */
    private volatile int minLevel = Log.ERROR;

    private String format(String format, Object... args) {
        // With no arguments the text is returned as is, so any % signs in it are not treated as
        // format specifiers.
        if (args == null || args.length == 0) {
            return format;
        }
        // The builder and formatter are reused across calls, so the lock stops concurrent callers
        // from writing into the same buffer.
        synchronized (formatLock) {
            if (builder == null) {
                builder = new StringBuilder(250);
            } else {
                builder.setLength(0);
            }
            if (formatter == null) {
                // The locale is captured once, when the formatter is first created.
                formatter = new Formatter(builder, Locale.getDefault());
            }
            formatter.format(format, args);
            // Copies the text out before the lock is released, because the next call clears the
            // builder.
            return builder.substring(0);
        }
    }

    @Override
    public boolean isLoggable(int level) {
        // With the default minimum of ERROR, d checks DEBUG (3) >= ERROR (6), which is false.
        return level >= minLevel;
    }

    @Override
    public void setMinLevel(int level) {
        minLevel = level;
    }

    @Override
    public void v(String tag, String format, Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, format(format, args));
        }
    }

    @Override
    public void d(String tag, String format, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(format, args));
        }
    }

    @Override
    public void i(String tag, String format, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, format(format, args));
        }
    }

    @Override
    public void w(String tag, String format, Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, format(format, args));
        }
    }

    @Override
    public void e(String tag, String format, Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, format(format, args));
        }
    }

    /** Writes an already built message at the given priority. */
    @Override
    public void e(int level, String tag, String message) {
        // Skips isLoggable and formatting, so it writes at any level regardless of the minimum.
        Log.println(level, tag, message);
    }
}
