/*
 * Derives a device identifier by joining the trimmed MAC, IMEI and IMSI strings and hashing them
 * with MD5 into lowercase hex. getDeviceUUID reads the three values once into a static instance,
 * and each later call rehashes them.
 */
package com.alibaba.wireless.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * @ClassName AliUUID
 * @Description 唯一标示符工具类.
 */
public final class AliUUID {
	private static AliUUID instance = null;

	private String mMac;

	private String mImei;

	private String mImsi;

	private AliUUID(String mac, String imei, String imsi) {
		mMac = mac;
		mImei = imei;
		mImsi = imsi;
	}

	/**
	 * 获取设备的唯一标示符.
	 * 
	 * @param context
	 *            Context.
	 * @return 设备的唯一标示符.
	 */
	public synchronized static final String getDeviceUUID(Context context) {
		// Only the first call queries PhoneInfo, so contexts passed later are ignored.
		if (instance == null) {
			String mac = PhoneInfo.getLocalMacAddress(context);
			String imei = PhoneInfo.getImei(context);
			String imsi = PhoneInfo.getImsi(context);
			instance = new AliUUID(mac, imei, imsi);
		}
		return instance.toString();
	}

	@Override
	public String toString() {
		MessageDigest digest = getMD5();
		// Without MD5 the identifier is an empty string.
		if (digest == null) {
			return "";
		}
		String originString = getOriginString();
		digest.update(originString.getBytes());
		byte[] bytes = digest.digest();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps the signed byte to 0–255, e.g. -1 becomes 255, printed "ff".
			int value = bytes[i] & 0xff;
			// Pads single digits so each byte gives two characters and the result is 32 long, e.g.
			// 10 becomes "0a".
			if (value < 16) {
				stringBuffer.append('0');
			}
			stringBuffer.append(Integer.toHexString(value));
		}

		return stringBuffer.toString();
	}

	private String getOriginString() {
		StringBuffer stringBuffer = new StringBuffer();
		// Nulls become empty strings, and the trimmed values are stored back in the fields.
		mMac = mMac == null ? "" : mMac.trim();
		mImei = mImei == null ? "" : mImei.trim();
		mImsi = mImsi == null ? "" : mImsi.trim();
		stringBuffer.append(mMac);
		stringBuffer.append(mImei);
		stringBuffer.append(mImsi);
		return stringBuffer.toString();
	}

	private MessageDigest getMD5() {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// MD5算法可用, 这里不做处理.
		}

		return digest;
	}
}
