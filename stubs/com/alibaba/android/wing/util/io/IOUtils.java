// Stand-in for the outside class IOUtils (com.alibaba.android.wing.util.io, not served): stream helpers: read a stream whole, copy one stream to another, write bytes, close quietly.
package com.alibaba.android.wing.util.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public IOUtils() {
    }

    public static void close(Object closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (IOException ignored) {
                // quietly
            }
        }
    }

    /** Copies the input stream to the output stream. */
    public static void copy(Object in, Object out) throws IOException {
        byte[] buf = new byte[8192];
        InputStream is = (InputStream) in;
        OutputStream os = (OutputStream) out;
        for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
    }

    /** The rest of the input stream as bytes. */
    public static byte[] toByteArray(Object in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static void write(byte[] data, Object out) throws IOException {
        if (data != null) ((OutputStream) out).write(data);
    }

    /** The rest of the input stream as text in the charset. */
    public static String toString(InputStream in, String charset) throws IOException {
        return new String(toByteArray(in), charset == null ? "UTF-8" : charset);
    }

    /** The rest of the input stream as UTF-8 text. */
    public static String toString(InputStream in) throws IOException {
        return toString(in, "UTF-8");
    }
}
