package logging;

/** Debug-time log lines, written through AppLogger (android.util.Log). */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String message) {
        AppLogger.d(tag, message);
    }

    public static void debug(String tag, String message) {
        AppLogger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        AppLogger.info(tag, message);
    }

    public static void error(String tag, String message) {
        AppLogger.error(tag, message);
    }
}
