package com.alipay.android.app.encrypt;

import android.util.Log;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the payment SDK class com.alipay.android.app.encrypt.Des: DES (ECB, PKCS5) of UTF-8 text under a key
// string (its UTF-8 bytes, cut or zero-padded to 8), Base64 outside; failures give null.
public class Des {
    private static SecretKeySpec key(String key) throws Exception {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
    }

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.w("Des", "encrypt failed", e);
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(content)), "UTF-8");
        } catch (Exception e) {
            Log.w("Des", "decrypt failed", e);
            return null;
        }
    }
}
