package com.alipay.android.msp.framework.encrypt;

import java.security.SecureRandom;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.encrypt.EncryptUtil: a fresh random key of
// the given length (letters and digits) for the network packet cipher.
public class EncryptUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateNetworkDesKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
