package utility;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, ignoring null and failures to close. */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
