package com.alibaba.wireless.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading streams to text, writing files, and the free space of the storage. */
public final class IOUtils {

    private IOUtils() {
    }

    /** Reads the whole stream as UTF-8 text and closes it; null if it cannot be read. */
    public static String readFromInputStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    /** Reads the whole stream into bytes and closes it. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Closes it, ignoring errors and null. */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    /** Writes the bytes to the file, replacing it and making its folder if needed. */
    public static boolean writeToFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text to the file as UTF-8. */
    public static boolean writeToFile(File file, String data) {
        return data != null && writeToFile(file, data.getBytes(StandardCharsets.UTF_8));
    }

    /** Free and total space of the internal data storage, as "free MB/total MB". */
    public static String getSpaceInfo() {
        File dir = Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(dir.getPath());
            long free = stat.getAvailableBytes() / (1024 * 1024);
            long total = stat.getTotalBytes() / (1024 * 1024);
            return free + "MB/" + total + "MB";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
