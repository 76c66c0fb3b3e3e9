package com.alipay.android.app.encrypt;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

// Stand-in for the payment SDK class com.alipay.android.app.encrypt.Rsa: RSA (PKCS#1) encryption of a UTF-8 text
// with a Base64 X.509 public key, the result in Base64; a bad key gives null.
public class Rsa {
    public static String encrypt(String content, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.w("Rsa", "encrypt failed", e);
            return null;
        }
    }
}
