/*
 * Computes MD5 digests as 32-character lowercase hex strings, either from a string's bytes or from
 * a file's content read through a FileChannel in 100 KB chunks. Both methods return an empty
 * string on any failure, so callers must treat "" as having no digest.
 */
package com.taobao.xdownloader.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A missing file returns "" without opening anything. The stream and channel are closed in
     * finally whether the read succeeds or fails, and an interrupt during the pause is caught and
     * gives "".
     */
    public static String computeFileMD5(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        FileChannel fc = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            fc = in.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(102400);
            int read;
            while ((read = fc.read(byteBuffer)) != -1) {
                md.update(byteBuffer.array(), 0, read);
                ((Buffer) byteBuffer).position(0);
                // short pause between chunks
                Thread.sleep(1L);
            }
            return byteToHexString(md.digest());
        } catch (Exception e) {
        } finally {
            LoaderUtil.close(in);
            LoaderUtil.close(fc);
        }
        return "";
    }

    public static String computeMD5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes the same only
            // when that charset matches. A null input throws inside the try and gives "".
            byte[] resultByte = md5.digest(info.getBytes());
            return byteToHexString(resultByte);
        } catch (Throwable tr) {
        }
        return "";
    }

    /**
     * Turns each of the 16 digest bytes into two hex characters, high nibble first. The mask after
     * the shift keeps sign-extended negative bytes in range, e.g. byte -1 gives "ff".
     */
    private static String byteToHexString(byte[] bytes) {
        char[] chars = new char[32];
        int index = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            chars[index++] = HEX_DIGITS[b >>> 4 & 0xf];
            chars[index++] = HEX_DIGITS[b & 0xf];
        }

        return new String(chars);
    }
}
