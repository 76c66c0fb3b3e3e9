package y71;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and files, ignoring null and failures to close. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
