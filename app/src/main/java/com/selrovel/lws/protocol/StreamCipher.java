/*
 * Holds the RSA and AES primitives for one side of a session. RSA with PKCS#1 padding wraps the
 * AES key, and MD5withRSA signs or verifies; AES in ECB mode encrypts packet data framed by
 * Utils.padding. Each init method must run before the operations that use its fields, or those
 * fields are still null. A public-key holder can encrypt keys and verify, and a private-key holder
 * can decrypt keys and sign. The single Signature field takes whichever role was initialized last.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class StreamCipher {
    public static final String RSA_CIPHER = "RSA/ECB/PKCS1PADDING";
    /**
     * No cipher padding, so every input must be a multiple of 16 bytes. encryptData gets that
     * length from Utils.padding, and decryptData removes the padding again afterwards.
     */
    public static final String AES_CIPHER = "AES/ECB/NoPadding";
    public static final String RSA_SIGNATURE = "MD5withRSA";

    public Signature rsaSignature;
    public Cipher rsaPublicKey;
    public Cipher rsaPrivateKey;

    public Cipher aesEncryptKey;
    public Cipher aesDecryptKey ;

    private byte[] aesKey;

    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    /**
     * sign and verify reset the Signature object after use, so each call covers only the data
     * passed in.
     */
    public byte[] signData(byte[] data) throws SignatureException {
        rsaSignature.update(data);
        return rsaSignature.sign();
    }

    public boolean verifyData(byte[] data, byte[] sign) throws SignatureException {
        rsaSignature.update(data);
        return rsaSignature.verify(sign);
    }

    public byte[] encryptKey(byte[] data) throws GeneralSecurityException {
        return rsaPublicKey.doFinal(data);
    }

    public byte[] decryptKey(byte[] data) throws GeneralSecurityException {
        return rsaPrivateKey.doFinal(data);
    }

    public byte[] encryptData(byte[] data) throws GeneralSecurityException {
        return encryptData(data, 0, data.length);
    }

    /**
     * Example: 5 bytes of data become 16 bytes after padding, so one AES block is encrypted.
     */
    public byte[] encryptData(byte[] data, int offset, int len) throws GeneralSecurityException {
        return aesEncryptKey.doFinal(Utils.padding(data, offset, len));
    }

    public byte[] decryptData(byte[] data) throws GeneralSecurityException {
        return Utils.unpadding(aesDecryptKey.doFinal(data));
    }

    /**
     * Both directions share one key spec. ECB keeps no chaining state, so each doFinal call stands
     * on its own.
     */
    public void initAESKey(byte[] aesKey) throws Exception {
        this.aesKey = aesKey;

        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");

        aesDecryptKey = Cipher.getInstance(AES_CIPHER);
        aesDecryptKey.init(Cipher.DECRYPT_MODE, skeySpec);

        aesEncryptKey = Cipher.getInstance(AES_CIPHER);
        aesEncryptKey.init(Cipher.ENCRYPT_MODE, skeySpec);
    }

    public void initPublicRsaKey(PublicKey key) throws GeneralSecurityException {
        rsaSignature = Signature.getInstance(RSA_SIGNATURE);
        rsaSignature.initVerify(key);

        rsaPublicKey = Cipher.getInstance(RSA_CIPHER);
        rsaPublicKey.init(Cipher.ENCRYPT_MODE, key);
    }

    /**
     * Parses an X.509 certificate and uses its public key, so cert must hold a certificate rather
     * than a bare key.
     */
    public void initPublicRsaKey(byte[] cert) throws GeneralSecurityException {
        CertificateFactory cf = CertificateFactory.getInstance("X509");
        initPublicRsaKey(cf.generateCertificate(new ByteArrayInputStream(cert)).getPublicKey());
    }

    public void initPrivateRsaKey(PrivateKey key) throws GeneralSecurityException {
        rsaSignature = Signature.getInstance(RSA_SIGNATURE);
        rsaSignature.initSign(key);

        rsaPrivateKey = Cipher.getInstance(RSA_CIPHER);
        rsaPrivateKey.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Generates a 256-bit key and installs it through initAESKey; getAESKey then returns the raw
     * 32 bytes.
     */
    public void genAESKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(256);
        byte[] raw = keyGen.generateKey().getEncoded();
        aesKey = raw;
        initAESKey(aesKey);
    }

    public byte[] getAESKey() {
        return aesKey;
    }
}
