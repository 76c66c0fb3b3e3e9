package com.alibaba.mobileim.kit.weex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Whole-file reads and writes for PersistentStore.
 */
public class FileAccesser {

    public static boolean hasFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Writes the buffer's remaining bytes as the whole file (its folder is made when missing).
     * NotEnoughSpace when the disk has too little room left for them; false when writing fails.
     */
    public static boolean write(String path, ByteBuffer buffer) throws NotEnoughSpace {
        if (path == null || buffer == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (parent != null && parent.getUsableSpace() < buffer.remaining()) {
            throw new NotEnoughSpace("not enough space: " + buffer.remaining() + " bytes");
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.getChannel().write(buffer);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] read(String path) {
        if (!hasFile(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * True when the file is gone (deleted, or there was none).
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
