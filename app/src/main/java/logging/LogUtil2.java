package logging;

/** Log lines of the module download and install steps, written through AppLogger (android.util.Log). */
public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void log(String tag, String message) {
        AppLogger.log(tag, message);
    }

    /** A line without a tag of its own: written under "LogUtil2". */
    public static void logMessage(String message) {
        AppLogger.log("LogUtil2", message);
    }
}
