package logging;

/** Tag-and-message log lines, written through AppLogger (android.util.Log). */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        AppLogger.d(tag, message);
    }

    public static void debug(String tag, String message) {
        AppLogger.debug(tag, message);
    }

    public static void log(String tag, String message) {
        AppLogger.log(tag, message);
    }

    public static void error(String tag, String message) {
        AppLogger.error(tag, message);
    }
}
