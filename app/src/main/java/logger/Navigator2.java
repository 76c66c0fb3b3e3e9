package logger;

/**
 * Structured log lines of the downloader: a module, an event and values, written through the
 * app's structured logger (levels 1 debug, 2 info, 3 warn, 4 error).
 */
public final class Navigator2 {
    private Navigator2() {
    }

    public static boolean isLoggable(int level) {
        return logging.Navigator2.isLoggable(level);
    }

    public static void logDebug(String module, String event, Object... values) {
        logging.Navigator2.debug(module, event, values);
    }

    public static void logInfo(String module, String event, Object... values) {
        logging.Navigator2.info(module, event, values);
    }

    public static void logWarn(String module, String event, Object... values) {
        logging.Navigator2.warn(module, event, values);
    }

    public static void logError(String module, String event, Object... values) {
        logging.Navigator2.error(module, event, values);
    }
}
