/*
 * Wraps an AES key with an RSA public key supplied as Base64 text, and AES-encrypts or decrypts
 * data through AESHelper. Every method except getPublicKey catches failures, prints them and
 * returns null, so callers must check for null.
 */
package com.alibaba.wxlib.cipher;

import android.util.Base64;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class PushCipher {

    static {
        ReportUtil.addClassCallTime(166587613);
    }

    public static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        // The text must be Base64 of an X.509 SubjectPublicKeyInfo structure; bad Base64 throws
        // IllegalArgumentException and a wrong structure throws InvalidKeySpecException.
        keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    public static byte[] getRSAEncryptKey(byte[] aeskey, String publickey) {
        try {
            // PKCS#1 v1.5 padding caps input at the modulus size minus 11 bytes, e.g. 245 bytes
            // for a 2048-bit key, well above a 32-byte AES key; the output is always
            // modulus-sized.
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publickey));
            return cipher.doFinal(aeskey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches, so any failure in key parsing or encryption
        // yields null.
        return null;
    }

    public static byte[] encodeString(byte[] keyWrp, byte[] dataWrp, String transmode) {
        try {
            // Failures are printed and return null, the same as a null key or data.
            byte[] resultByte = AESHelper.encrypt(keyWrp, dataWrp, transmode);
            return resultByte;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public static byte[] decodeString(byte[] key, byte[] str, String transmode) {
        try {
            // As in encodeString, decryption failures are printed before returning null.
            byte[] resultByte = AESHelper.decrypt(key, str, transmode);
            return resultByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
