// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.log.utils.MD5Utils (not served): MD5 of bytes.
package com.alibaba.mtl.log.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /** The MD5 digest of the bytes, or null for null input. */
    public static byte[] getMd5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The MD5 digest of the bytes as lower-case hex, or "" for null input. */
    public static String getMd5Hex(byte[] data) {
        byte[] digest = getMd5(data);
        if (digest == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
