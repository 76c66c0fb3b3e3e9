// Stand-in for the outside class Md5Utils (com.alibaba.sdk.android.media.utils, not served): MD5 of bytes, of a file (a File or a path) or of a string, as lower-case hex.
package com.alibaba.sdk.android.media.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public Md5Utils() {
    }

    /** The MD5 of a File (or a path naming one) or of a String's UTF-8 bytes; null when the file cannot be read. */
    public static String getMD5(Object source) {
        if (source instanceof String && !new File((String) source).isFile()) {
            return getMD5String(((String) source).getBytes(StandardCharsets.UTF_8));
        }
        File file = source instanceof File ? (File) source : source != null ? new File(source.toString()) : null;
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getMD5String(byte[] data) {
        if (data == null) return null;
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
