/*
 * Turns a string into a compact base-36 text form of its MD5 digest.
 */
package com.taobao.android.librace.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    /**
     * The 16-byte digest of the string's platform-default-charset bytes is read as a signed
     * two's-complement number and made non-negative. The resulting base-36 text therefore has no
     * minus sign, is never zero-padded and is at most 25 characters long.
     */
    public static String encrypt(String msg) {
        byte [] md5 = getMD5(msg.getBytes());
        BigInteger bi = new BigInteger(md5).abs();
        String encoded = bi.toString(RADIX);
        return encoded;
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(data);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

}
