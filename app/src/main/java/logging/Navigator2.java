package logging;

import android.util.Log;

/**
 * Structured log lines of the download and install code: a module, an event and then any number
 * of values (key, value, key, value... or single values), written to the Android log as
 * "[event] v1 v2 ...". A Throwable among the values is written with its stack. Levels:
 * 1 debug, 2 info, 3 warn, 4 error; lines below the minimum level are dropped.
 */
public final class Navigator2 {
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static volatile int minLevel = DEBUG;

    private Navigator2() {
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    public static void debug(String module, String event, Object... values) {
        write(DEBUG, module, event, values);
    }

    public static void info(String module, String event, Object... values) {
        write(INFO, module, event, values);
    }

    public static void warn(String module, String event, Object... values) {
        write(WARN, module, event, values);
    }

    public static void error(String module, String event, Object... values) {
        write(ERROR, module, event, values);
    }

    static void write(int level, String module, String event, Object... values) {
        if (!isLoggable(level)) {
            return;
        }
        StringBuilder line = new StringBuilder("[").append(event).append(']');
        Throwable error = null;
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Throwable && error == null) {
                    error = (Throwable) value;
                    continue;
                }
                line.append(' ').append(value);
            }
        }
        String tag = module == null ? "Navigator2" : module;
        String text = line.toString();
        switch (level) {
            case DEBUG:
                Log.d(tag, text, error);
                break;
            case INFO:
                Log.i(tag, text, error);
                break;
            case WARN:
                Log.w(tag, text, error);
                break;
            default:
                Log.e(tag, text, error);
                break;
        }
    }
}
