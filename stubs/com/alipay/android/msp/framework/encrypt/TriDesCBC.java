package com.alipay.android.msp.framework.encrypt;

import android.util.Log;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.encrypt.TriDesCBC: triple-DES (CBC, PKCS5,
// zero IV) of bytes under a key string (its UTF-8 bytes, cut or zero-padded to 24); failures give null.
public class TriDesCBC {
    private static byte[] run(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"),
                    new IvParameterSpec(new byte[8]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.w("TriDesCBC", "cipher failed", e);
            return null;
        }
    }

    public static byte[] encrypt(String key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(String key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }
}
