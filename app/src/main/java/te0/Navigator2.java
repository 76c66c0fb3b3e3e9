package te0;

import android.util.Log;

/**
 * Log of the download queue: each line is a module ("RequestQueue"), an action ("add", "new", ...)
 * and any values that go with it. Levels are 0 verbose, 1 debug, 2 info, 3 warn, 4 error; lines
 * below the minimum level (debug) are not written.
 */
public final class Navigator2 {
    public static volatile int minLevel = 1;

    private Navigator2() {
    }

    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    /** Turns on debug lines for the named module (the minimum level becomes debug). */
    public static void beginDebug(String module) {
        minLevel = Math.min(minLevel, 1);
        Log.d("Download." + module, "debug on");
    }

    public static void debug(String module, String action, Object... values) {
        write(1, module, action, values);
    }

    public static void info(String module, String action, Object... values) {
        write(2, module, action, values);
    }

    public static void warn(String module, String action, Object... values) {
        write(3, module, action, values);
    }

    public static void error(String module, String action, Object... values) {
        write(4, module, action, values);
    }

    public static void logVerbose(String module, String action, Object... values) {
        write(0, module, action, values);
    }

    public static void logDebug(String module, String action, Object... values) {
        debug(module, action, values);
    }

    public static void logInfo(String module, String action, Object... values) {
        info(module, action, values);
    }

    public static void logWarn(String module, String action, Object... values) {
        warn(module, action, values);
    }

    public static void logError(String module, String action, Object... values) {
        error(module, action, values);
    }

    /** An error line for a request (its tag) with the stack of the throwable. */
    public static void logException(String module, String action, String tag, Throwable t) {
        if (isLoggable(4)) {
            Log.e("Download." + module, action + ' ' + tag, t);
        }
    }

    private static void write(int level, String module, String action, Object... values) {
        if (!isLoggable(level)) {
            return;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(action));
        if (values != null) {
            for (Object v : values) {
                sb.append(' ').append(v);
            }
        }
        String tag = "Download." + module;
        switch (level) {
            case 4:
                Log.e(tag, sb.toString());
                break;
            case 3:
                Log.w(tag, sb.toString());
                break;
            case 2:
                Log.i(tag, sb.toString());
                break;
            case 0:
                Log.v(tag, sb.toString());
                break;
            default:
                Log.d(tag, sb.toString());
        }
    }
}
