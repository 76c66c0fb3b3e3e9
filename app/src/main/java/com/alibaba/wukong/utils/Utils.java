/*
 * Static helpers that hash bytes and turn the digest into lowercase hex, parse hex back into
 * bytes, URL-encode text as UTF-8, and map null boxed numbers and booleans to zero or false.
 * digestToHex chains digest and bytes2Hex, so a null input gives a null string.
 */
package com.alibaba.wukong.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Describe: <a> wukong utils</a>
 */
public class Utils {
	public static final String ALGORITHM_MD5 = "MD5";

	public static String digestToHex(byte[] input, String algorithm) {
		return bytes2Hex(digest(input, algorithm));
	}

	public static byte[] digest(byte[] input, String algorithm) {
		if (input == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			return md.digest(input);
		} catch (GeneralSecurityException e) {
			// An unknown algorithm name is rethrown as an unchecked exception.
			throw new IllegalStateException("Security exception", e);
		}
	}

	public static String bytes2Hex(byte[] bytes) {
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		// Each byte becomes two hex characters, so the capacity is twice the byte count.
		StringBuilder s = new StringBuilder(bytes.length << 1);
		for (byte b : bytes) {
			// toHexString drops leading zeros, so values below 0x10 get one added: 0x0a becomes
			// "0a", not "a".
			if ((b & 0xff) < 0x10) {
				s.append("0");
			}
			s.append(Integer.toHexString(b & 0xff));
		}

		return s.toString();
	}

	public static byte[] hex2Bytes(String hex) {
		if (hex == null || hex.length() <= 0) {
			return null;
		}
		// An odd-length string loses its last character. Each pair is parsed as an int and
		// narrowed, so "ff" gives 255, then byte -1.
		int len = hex.length() / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			out[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return out;
	}

	/**
	 * Convert String to utf-8 code.
	 */
	public static String utf8Encode(String input) {
		String result = input;
		if (input == null) {
			return result;
		}
		try {
			result = URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Of course, we treat long value null as 0.
	 */
	public static long longValue(Long l) {
		return l == null ? 0 : l;
	}

	/**
	 * Of course, we treat int value null as 0.
	 */
	public static int intValue(Integer i) {
		return i == null ? 0 : i;
	}
	
	/**
	 * Of course, we treat boolean value null as false.
	 */
	public static boolean booleanValue(Boolean bool) {
		return bool == null ? false : bool;
	}
}
