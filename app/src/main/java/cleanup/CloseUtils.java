package cleanup;

import android.util.Log;

import java.io.Closeable;

/** Closes what a caller has finished with (cursors, streams) in a finally block. */
public final class CloseUtils {
    private static final String TAG = "CloseUtils";

    private CloseUtils() {
    }

    /** Closes the resource if there is one; a failure to close is logged, not thrown. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.w(TAG, "close failed", e);
        }
    }
}
