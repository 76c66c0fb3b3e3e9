package com.alibaba.wireless.zenlarex.forwing.storage;

import java.io.Closeable;

/**
 * Closing helpers of the web container's storage and uploads: closes a cursor, database or stream and ignores a
 * failure to close (the app's {@link com.alibaba.wireless.util.IOUtils#close}).
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        com.alibaba.wireless.util.IOUtils.close(closeable);
    }
}
