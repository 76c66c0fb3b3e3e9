// Stand-in for the DAI on-device computing SDK class Md5: only what the app calls; md5Hex gives the MD5 digest (32 lower-case hex digits) of a file's, a byte array's or a text's (UTF-8) bytes, null when a file can't be read.
package com.tmall.android.dai.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    public static String md5Hex(Object arg0) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (arg0 instanceof File) {
                try (InputStream in = new FileInputStream((File) arg0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        digest.update(buffer, 0, n);
                    }
                }
            } else if (arg0 instanceof byte[]) {
                digest.update((byte[]) arg0);
            } else {
                digest.update(String.valueOf(arg0).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
