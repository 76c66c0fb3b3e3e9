package com.alipay.mobile.security.bio.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.utils.FileMD5Util: checks a file's MD5
// against an expected hex digest (case ignored).
public class FileMD5Util {
    public static String getFileMD5(String path) {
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
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verifyFileMD5(String path, String expectedMd5) {
        String actual = getFileMD5(path);
        return actual != null && expectedMd5 != null && actual.equalsIgnoreCase(expectedMd5);
    }
}
