// Stand-in for the outside class MD5 (com.taobao.tao.messagekit.core.utils, not served): the MD5 of a string's UTF-8 bytes, as lower-case hex.
package com.taobao.tao.messagekit.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public MD5() {
    }

    public static String getMd5Hex(String text) {
        if (text == null) return null;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
