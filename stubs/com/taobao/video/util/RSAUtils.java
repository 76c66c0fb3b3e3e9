// Stand-in for the class com.taobao.video.util.RSAUtils of the video SDK (com.taobao.video): only the members that the app calls.
// encryptByPublicKey encrypts the text's UTF-8 bytes with the public key (RSA, PKCS#1 padding) and answers them as hex digits.
package com.taobao.video.util;

public class RSAUtils {

    public RSAUtils() {
    }

    public static char[] encryptByPublicKey(java.lang.String p0, java.security.interfaces.RSAPublicKey p1) throws java.lang.Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, p1);
        byte[] encrypted = cipher.doFinal(p0.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        char[] digits = "0123456789ABCDEF".toCharArray();
        char[] hex = new char[encrypted.length * 2];
        for (int i = 0; i < encrypted.length; i++) {
            hex[2 * i] = digits[(encrypted[i] >> 4) & 0xF];
            hex[2 * i + 1] = digits[encrypted[i] & 0xF];
        }
        return hex;
    }
}
