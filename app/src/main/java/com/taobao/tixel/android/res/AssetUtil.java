/*
 * Reads a packaged Android asset in full, as text, as bytes, or as a direct native-order
 * ByteBuffer built from those bytes; each reader closes the stream it opened.
 */
package com.taobao.tixel.android.res;

import android.content.res.AssetManager;
import androidx.annotation.NonNull;

import com.taobao.tixel.io.IOUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
    @NonNull
    public static String getString(AssetManager assets, String path) throws IOException {
        final InputStream istream = assets.open(path);
        try {
            // IOUtil does the decoding, and the finally block closes the stream even when decoding
            // fails.
            return IOUtil.toString(istream);
        } finally {
            istream.close();
        }
    }

    /**
     * The whole asset as bytes; the stream is closed even when reading fails.
     */
    @NonNull
    public static byte[] getByteArray(AssetManager assets, String path) throws IOException {
        final InputStream istream = assets.open(path);
        try {
            final java.io.ByteArrayOutputStream ostream = new java.io.ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            // Only count bytes are copied each time, so a short last read adds no stale data: a
            // 5000-byte asset arrives as 4096 bytes and then 904.
            while ((count = istream.read(buffer)) != -1) {
                ostream.write(buffer, 0, count);
            }
            return ostream.toByteArray();
        } finally {
            istream.close();
        }
    }

    /**
     * The whole asset in a direct buffer in native order, positioned at 0, for native readers.
     */
    @NonNull
    public static java.nio.ByteBuffer getByteBuffer(AssetManager assets, String path) throws IOException {
        final byte[] data = getByteArray(assets, path);
        final java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocateDirect(data.length)
                .order(java.nio.ByteOrder.nativeOrder());
        buffer.put(data);
        // flip sets the limit to the data length and the position back to 0; without it, readers
        // would see no remaining bytes.
        buffer.flip();
        return buffer;
    }
}
