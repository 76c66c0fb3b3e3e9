package logging;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: each call writes one line to android.util.Log under the caller's tag, at the
 * level its name says.
 */
public final class AppLogger {
    private static final String DEFAULT_TAG = "AppLogger";

    private AppLogger() {
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String text(String message) {
        return String.valueOf(message);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return text(format);
        }
        try {
            return String.format(Locale.US, text(format), args);
        } catch (RuntimeException badFormat) {
            return text(format);
        }
    }

    public static boolean isLoggable(int level) {
        return Log.isLoggable(DEFAULT_TAG, level);
    }

    public static void d(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void a(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag(tag), text(message));
    }

    /**
     * A formatted line about one request: the request context is written before the text, and a
     * trailing Throwable argument is logged with its stack trace.
     */
    public static void log(String tag, Object requestContext, String format, Object... args) {
        String message = format(format, args);
        String line = requestContext == null ? message : "[" + requestContext + "] " + message;
        Throwable thrown = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        if (thrown != null) {
            Log.i(tag(tag), line, thrown);
        } else {
            Log.i(tag(tag), line);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag(tag), text(message));
    }

    /** A warning; with arguments the message is a format (String.format) filled with them. */
    public static void warn(String tag, String message, Object... args) {
        Log.w(tag(tag), format(message, args));
    }

    public static void e(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag(tag), text(message), error);
    }

    public static void error(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag(tag), text(message), error);
    }

    /** An error of the given type and code; without a throwable only the type and code are written. */
    public static void error(Throwable error, String type, String code) {
        String line = "type=" + type + " code=" + code;
        if (error != null) {
            Log.e(DEFAULT_TAG, line, error);
        } else {
            Log.e(DEFAULT_TAG, line);
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    /** An exception with its stack trace, under the default tag. */
    public static void printError(Throwable error) {
        Log.e(DEFAULT_TAG, String.valueOf(error), error);
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.e(tag(tag), text(message), error);
    }

    public static void exception(String tag, String message, Throwable error) {
        Log.e(tag(tag), text(message), error);
    }

    /** A statistics event, written as one info line. */
    public static void event(String action, String name, String detail) {
        Log.i(DEFAULT_TAG, "event action=" + action + " name=" + name + " detail=" + detail);
    }
}
