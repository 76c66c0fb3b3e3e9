package com.alipay.android.app.cctemplate.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.MD5: the MD5 digest of bytes as
// 32 lower-case hex digits.
public class MD5 {
    public static String encryptMd5_32_byte(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
