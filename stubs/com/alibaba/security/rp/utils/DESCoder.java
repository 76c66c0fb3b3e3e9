// Stand-in for the real-person verification SDK class com.alibaba.security.rp.utils.DESCoder (not served):
// DES over bytes with a key made from a string (the key is the first 8 bytes of the string's SHA-1, as Base64).
package com.alibaba.security.rp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoder {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** The DES key made from the seed, as Base64. */
    public static String initKey(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(Arrays.copyOf(digest, 8), Base64.NO_WRAP);
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(Base64.decode(key, Base64.NO_WRAP));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher.doFinal(data);
    }
}
