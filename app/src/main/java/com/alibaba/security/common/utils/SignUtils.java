/*
 * Turns a string into a lowercase hex digest. SHA1 hashes the platform-default bytes and
 * hex-encodes them through byteToString, while MD5 hashes the UTF-8 bytes and formats each byte
 * itself.
 */
package com.alibaba.security.common.utils;

import android.text.TextUtils;

import com.alibaba.security.common.log.Logging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

	private static final String TAG = SignUtils.class.getSimpleName();

	public static String SHA1 (String inputString) {
		String sha1 = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			byte[] bit = messageDigest.digest(inputString.getBytes());
			sha1 = byteToString(bit);
		} catch (NoSuchAlgorithmException e) {
			Logging.e(TAG, e.toString());
		}
		return sha1;
	}

	private static String byteToString(byte[] bit) {
		String sha1 = "";
		for (int i = 0; i < bit.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives
			// "ff" instead of "ffffffff"; one-digit results like "a" get a leading zero.
			int v = bit[i] & 0xff;
			String hv = Integer.toHexString(v);
			if (hv.length() == 1) {
				sha1 += "0" + hv;
			} else {
				sha1 += hv;
			}
		}
		return sha1.toLowerCase();
	}

	public static String MD5(String key) {
		try {
			// Null or empty input returns null before hashing, and any exception after it also
			// yields null.
			if(TextUtils.isEmpty(key)) {
				return null;
			}
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(key.getBytes("UTF-8"));
			byte messageDigest[] = algorithm.digest();

			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				hexString.append(String.format("%02x", messageDigest[i]));
			}
			return hexString.toString();
		}catch (Exception e){
			return null;
		}
	}

}
