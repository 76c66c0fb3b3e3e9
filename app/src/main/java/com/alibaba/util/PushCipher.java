/*
 * Wraps RSA public-key encryption and AES-ECB encryption and decryption through AESHelper.
 * getRSAEncryptKey builds the key with getPublicKey, then encrypts; the byte-returning methods
 * print any exception's stack trace and return null.
 */
package com.alibaba.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class PushCipher {

	public static PublicKey getPublicKey(String base64EncodedPublicKey)
			throws Exception {
		// The string must be Base64 of a DER X.509 public key.
		byte[] decodedKey = Base64.decode(base64EncodedPublicKey,
				Base64.DEFAULT);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
		KeyFactory fac = KeyFactory.getInstance("RSA");
		PublicKey pubKey = fac.generatePublic(x509);
		return pubKey;
	}

	public static byte[] getRSAEncryptKey(byte[] pass, String pubKey) {

		try {
			// PKCS#1 padding limits input: with a 2048-bit key, pass may hold at most 256 - 11 =
			// 245 bytes, or doFinal throws and null is returned.
			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(pubKey));
			byte[] plain_key = cipher.doFinal(pass);
			return plain_key;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加密
	 * @param key
	 * @param content
	 * @param padValue
	 *            0:NoPadding; 1:PKCS5Padding;
	 * 
	 * @return
	 */
	public static byte[] encodeString(byte[] key, byte[] content, int padValue) {
		byte[] rawData = null;
		try {
			// Only padValue 1 pads; otherwise content length must be a multiple of 16.
			rawData = AESHelper.encrypt(key, content, padValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawData;
	}

	/**
	 * 解密
	 * 
	 * @param key
	 * @param content
	 * @param padValue
	 *            0:NoPadding; 1:PKCS5Padding;
	 * 
	 * @return
	 */
	public static byte[] decodeString(byte[] key, byte[] content, int padValue) {
		byte[] rawData = null;
		try {
			// A null or empty key, or null content, yields null.
			rawData = AESHelper.decrypt(key, content, padValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawData;
	}

}
