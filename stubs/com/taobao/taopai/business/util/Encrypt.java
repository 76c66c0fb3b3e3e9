// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.Encrypt: the MD5 of a string (UTF-8) as
// lower-case hex.
package com.taobao.taopai.business.util;

public class Encrypt {
    private Encrypt() { }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
