// Stand-in for the outside class IoUtils (com.alibaba.sdk.android.media.utils, not served): the media SDK's file helpers: map a file read-only, copy a range of a mapped
// buffer, and tell whether a file is missing or empty.
package com.alibaba.sdk.android.media.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class IoUtils {
    public IoUtils() {
    }

    private static File file(Object o) {
        return o instanceof File ? (File) o : o != null ? new File(o.toString()) : null;
    }

    /** The bytes of the buffer from offset, length of them (fewer at its end). */
    public static byte[] getBytes(Object buffer, int offset, int length) {
        ByteBuffer b = ((ByteBuffer) buffer).duplicate();
        int n = Math.max(0, Math.min(length, b.limit() - offset));
        byte[] out = new byte[n];
        b.position(offset);
        b.get(out);
        return out;
    }

    /** The file mapped read-only; null when it cannot be opened. */
    public static java.nio.MappedByteBuffer getMappedByteBuffer(Object source) {
        File f = file(source);
        if (f == null || !f.isFile()) return null;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r"); FileChannel ch = raf.getChannel()) {
            return ch.map(FileChannel.MapMode.READ_ONLY, 0, ch.size());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isBlankFile(Object source) {
        File f = file(source);
        return f == null || !f.isFile() || f.length() == 0;
    }
}
