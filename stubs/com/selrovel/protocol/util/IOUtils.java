// Stand-in for the LWP (long-link IM protocol) SDK class IOUtils: stream helpers.
package com.selrovel.protocol.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {}
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }
}
