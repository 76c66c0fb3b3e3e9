package com.uc.webview.export.cd;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * Stand-in for the UC WebView SDK's RsaUtils (com.uc.webview.export.cd), which the tree lacks.
 * Only decrypt, which RsaParser calls.
 */
public final class RsaUtils {

    private RsaUtils() {
    }

    /** Decrypts data with an RSA public key (PKCS#1 padding), one key-sized block at a time. */
    public static byte[] decrypt(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int block = key instanceof RSAKey ? (((RSAKey) key).getModulus().bitLength() + 7) / 8 : data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
