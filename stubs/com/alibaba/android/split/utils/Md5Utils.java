// Stand-in for the outside class Md5Utils (com.alibaba.android.split.utils, not served): the split-install SDK's MD5 of a file (a File or a path), as lower-case hex; null when it cannot be read.
package com.alibaba.android.split.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public Md5Utils() {
    }

    public static String getFileMd5(Object source) {
        File file = source instanceof File ? (File) source : source != null ? new File(source.toString()) : null;
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
