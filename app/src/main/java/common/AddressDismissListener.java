package common;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Puts an error and its stack after a message, for one log line. */
public final class AddressDismissListener {
    private AddressDismissListener() {
    }

    public static String appendThrowable(Throwable error, StringBuilder message) {
        StringBuilder text = message == null ? new StringBuilder() : message;
        if (error != null) {
            StringWriter stack = new StringWriter();
            error.printStackTrace(new PrintWriter(stack));
            text.append(stack);
        }
        return text.toString();
    }
}
