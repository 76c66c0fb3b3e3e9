/*
 * Runs one-shot AES encryption or decryption of a byte array with a raw key and a caller-given JCE
 * transformation; encrypt and decrypt are plain pass-throughs to the underscore methods.
 */
package com.alibaba.wxlib.cipher;

import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AESHelper {
    static {
        ReportUtil.addClassCallTime(-1308594363);
    }

    public static byte[] _encrypt(byte[] keyWrp, byte[] dataWrp, String transmode)
            throws Exception {
        // A null or empty key or null data returns null instead of throwing; empty data still
        // reaches the cipher. The key must be 16, 24 or 32 bytes, or cipher init throws.
        if (keyWrp == null || keyWrp.length == 0 || dataWrp == null) {
            return null;
        }

        /* 指定AES密钥的具体实现 */
        SecretKeySpec keySpec = new SecretKeySpec(keyWrp, "AES"); //$NON-NLS-1$

        /* 加密/解密用指定的transformation获得加密/解密实例 */
        Cipher cipher = Cipher.getInstance(transmode);

        /* 对密码实例初始化为加密模式并设定密钥 */
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        /* 执行加密操作并返回加密结果 */
        return cipher.doFinal(dataWrp);
    }

    public static byte[] _decrypt(byte[] keyWrp, byte[] dataWrp, String transmode)
            throws Exception {

        if (keyWrp == null || keyWrp.length == 0 || dataWrp == null) {
            return null;
        }
        // 指定AES密钥的具体实现
        SecretKeySpec keySpec = new SecretKeySpec(keyWrp, "AES"); //$NON-NLS-1$

        // 加密/解密用指定的transformation获得加密/解密实例
        Cipher cipher = Cipher.getInstance(transmode);
        // Key and transformation must match those used by _encrypt; with a padded mode a mismatch
        // usually makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        return cipher.doFinal(dataWrp);
    }

    /**
     * Public entry points used by PushCipher; they add nothing beyond the underscore versions.
     */
    public static byte[] encrypt(byte[] key, byte[] data, String str)
            throws Exception {
        return _encrypt(key, data, str);
    }

    public static byte[] decrypt(byte[] key, byte[] data, String str)
            throws Exception {
        return _decrypt(key, data, str);
    }
}
