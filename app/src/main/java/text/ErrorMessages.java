package text;

/** Log lines that end with the error that happened. */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The text so far followed by the error (its class and message), e.g. "... fail!  error=java.io.IOException: closed". */
    public static String appendError(Throwable error, StringBuilder message) {
        StringBuilder sb = message == null ? new StringBuilder() : message;
        return sb.append(error).toString();
    }
}
