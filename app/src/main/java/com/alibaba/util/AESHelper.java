package com.alibaba.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AESHelper {

	/**
	 * @param rawKey
	 * @param rawData
	 * @param padValue
	 *            1:PKCS5Padding; otherwise NoPadding
	 * @return 加密后的数据
	 * @throws Exception
	 *             加密
	 */
	public static byte[] _encrypt(byte[] rawKey, byte[] rawData, int padValue)
			throws Exception {
		byte[] encrypted = null;
		if (rawKey == null || rawKey.length == 0 || rawData == null)
			return encrypted;
		SecretKeySpec szkey = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = null;
		if(padValue==1){
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		}else {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
		}
		cipher.init(Cipher.ENCRYPT_MODE, szkey);
		encrypted = cipher.doFinal(rawData);
		return encrypted;
	}

	/**
	 * @param rawKey
	 * @param encrypted
	 * @param padValue
	 *            1:PKCS5Padding; otherwise NoPadding
	 * @return 解密后的数据
	 * @throws Exception
	 *             解密
	 */
	public static byte[] _decrypt(byte[] rawKey, byte[] encrypted, int padValue)
			throws Exception {
		byte[] original = null;
		if (rawKey == null || rawKey.length == 0 || encrypted == null)
			return original;
		SecretKeySpec szkey = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = null;
		if(padValue==1){
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		}else {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
		}
		cipher.init(Cipher.DECRYPT_MODE, szkey);
		original = cipher.doFinal(encrypted);
		return original;
	}

	/**
	 * @param rawKey
	 * @param rawData
	 * @param padValue
	 *            1:PKCS5Padding; otherwise NoPadding
	 * @return 加密后的数据
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] rawKey, byte[] rawData, int padValue)
			throws Exception {
		return _encrypt(rawKey, rawData, padValue);
	}

	public static byte[] decrypt(byte[] rawKey, byte[] encrypted, int padValue)
			throws Exception {
		return _decrypt(rawKey, encrypted, padValue);
	}
}
