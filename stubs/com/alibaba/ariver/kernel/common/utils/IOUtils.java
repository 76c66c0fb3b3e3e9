// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.IOUtils: stream reading
// and closing helpers, and a small pool of byte buffers.
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class IOUtils {
    private static final ArrayDeque<byte[]> POOL = new ArrayDeque<>();

    public static byte[] readToByte(InputStream in) {
        if (in == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = getBuf(8192);
        try {
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            RVLogger.e("AriverKernel:IOUtils", "read error", e);
            return null;
        } finally {
            returnBuf(buf);
            closeQuietly(in);
        }
    }

    public static String read(InputStream in) {
        byte[] b = readToByte(in);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    public static String readAsset(Resources resources, String name) {
        if (resources == null || name == null) return null;
        try {
            return read(resources.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static synchronized byte[] getBuf(int size) {
        for (byte[] b : POOL) {
            if (b.length >= size) {
                POOL.remove(b);
                return b;
            }
        }
        return new byte[size];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf != null && POOL.size() < 8) POOL.add(buf);
    }
}
