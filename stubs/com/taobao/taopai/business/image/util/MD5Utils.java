// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.MD5Utils: MD5 of strings, as hex or as a number.
package com.taobao.taopai.business.image.util;

public class MD5Utils {
    private MD5Utils() { }
    /** The MD5 of a string (UTF-8) as lower-case hex. */
    public static String encrypt(String text) { return com.taobao.taopai.business.util.Encrypt.md5(text); }
    /** The first eight bytes of the string's MD5 (UTF-8) as a non-negative number. */
    public static long md5sum(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.nio.ByteBuffer.wrap(digest, 0, 8).getLong() & Long.MAX_VALUE;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
