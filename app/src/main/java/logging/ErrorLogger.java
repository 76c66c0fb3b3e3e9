package logging;

/** Caught errors written to the log under a tag, with their stack trace. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, Throwable error) {
        AppLog.errorThrowable(tag, error == null ? "error" : String.valueOf(error.getMessage()), error);
    }
}
