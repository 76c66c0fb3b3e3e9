package com.alibaba.wireless.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lowercase hex (or Base64) text. */
public final class MD5 {

    private MD5() {
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of the bytes, as 32 lowercase hex digits. */
    public static String getMD5(byte[] data) {
        return hex(digest(data));
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lowercase hex digits. */
    public static String getMD5(String text) {
        return text == null ? null : getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getNewMD5(byte[] data) {
        return getMD5(data);
    }

    public static String getNewMD5(String text) {
        return getMD5(text);
    }

    /** The MD5 of the bytes, Base64-encoded on one line. */
    public static String getMD5ByBase64(byte[] data) {
        return Base64.encodeToString(digest(data), Base64.NO_WRAP);
    }

    public static String getMD5ByBase64(String text) {
        return text == null ? null : getMD5ByBase64(text.getBytes(StandardCharsets.UTF_8));
    }
}
