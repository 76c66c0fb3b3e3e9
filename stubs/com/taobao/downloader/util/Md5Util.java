// Stand-in for the downloader SDK class com.taobao.downloader.util.Md5Util: MD5 check of a downloaded file.
package com.taobao.downloader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String getFileMd5(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** True when the file's MD5 equals the expected one (case-insensitive). */
    public static boolean isMd5Same(String md5, String path) {
        String actual = getFileMd5(path);
        return md5 != null && actual != null && md5.equalsIgnoreCase(actual);
    }
}
