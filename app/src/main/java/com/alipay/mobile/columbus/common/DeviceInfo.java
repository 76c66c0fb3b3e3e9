/*
 * Builds a device id of the form imsi|imei, with two 15-character alphanumeric halves, once per
 * process through a lazy singleton. It reuses the id stored under "clientId" in the app's
 * "<package>.config" preferences, and swaps in a half only when the phone's current value no
 * longer matches it. Values that are missing or invalid are replaced by 15-digit timestamps. The
 * id is written back whenever the normalized result differs from the stored one. getImei and
 * getImsi simply split the final id.
 */
package com.alipay.mobile.columbus.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.text.SimpleDateFormat;

/**
 * 设备信息类
 */
public class DeviceInfo {
	private Context mContext;
	private String mClientId;
	/**
	 * Both halves are copied from mClientId in the constructor, not read again from the phone.
	 */
	private String mImei;
	private String mImsi;

	//SimpleDateFormat是线程不安全的
	private final SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");

	private static volatile DeviceInfo sInstance;

	/**
	 * The first call builds the id, which reads preferences and may query telephony, on the
	 * calling thread.
	 */
	public static DeviceInfo getInstance() {
		if (sInstance == null) {
			synchronized (DeviceInfo.class) {
				if (sInstance == null) {
					sInstance = new DeviceInfo();
				}
			}
		}

		return sInstance;
	}

	private DeviceInfo() {
		// Requires ColumbusService.attatchContext to have run already, because initClientId reads
		// preferences through this context.
		mContext = ColumbusService.getInstance().getApplicationContext();
		// The client id must be set first: initIMEI and initIMSI only slice it.
		mClientId = initClientId();
		mImei = initIMEI();
		mImsi = initIMSI();
	}

	/**
	 * 获取设备号，包含imsi和imei，格式为 imsi|imei
	 */
	public String getClientId() {
		return mClientId;
	}

	public String getImei() {
		return mImei;
	}

	public String getImsi() {
		return mImsi;
	}

	/**
	 * 初始化imei, imsi
	 *
	 * step1
	 * 读取配置文件clientId，检测clientId是否符合格式，如果符合, 检测imei和imsi是否正确
	 * imei:可能异常
	 * imsi: 可能unknown
	 * step2
	 * 读取配置文件失败，读取imei和imsi,
	 * imei，imsi有可能获取失败，此时用时间戳替换，
	 *
	 * step3
	 * 检测imei和imsi格式是否标准化，
	 * 不标准，必须更新配置文件
	 * 标准，不更新配置文件，返回
	 *
	 * setp4, 如果配置文件需要更新，需要作标准化
	 * imei,imsi格式标准化之后，写入配置文件
	 * 标准化过程，就是去除非法数字，然后，补位或者取位，达到15位
	 */
	private String initClientId() {
		// The id lives in the app-private preferences file, so it survives restarts and is shared
		// by every DeviceInfo in the app.
		SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName() + ".config", Context.MODE_PRIVATE);

		String imei = "";
		String imsi = "";
		int permission = PackageManager.PERMISSION_GRANTED;

		// Before API 21 the permission is treated as granted; if the check throws, it counts as
		// denied.
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
			} catch (Throwable e) {
				LogCatUtil.error("DeviceInfo", e);
				permission = PackageManager.PERMISSION_DENIED;
			}
		}

		// When denied, imei and imsi stay "" and fail isValid, so the stored id is kept or
		// timestamps are used.
		if (permission == PackageManager.PERMISSION_DENIED) {
			Log.e("DeviceInfo", "PERMISSION_DENIED");
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// If getDeviceId succeeds but getSubscriberId throws, imei keeps its value and
				// only imsi is reset below.
				imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(tm);
				imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm);
			} catch (Throwable e) {
				Log.e("DeviceInfo", "", e);
				imsi = "";
			}

			Log.d("DeviceInfo", "origin imei:" + imei + " imsi = " + imsi);
		}

		Log.d("DeviceInfo", "origin imsi:" + imsi);

		//获取配置的clientId
		String clientId = sp.getString("clientId", "");

		Log.d("DeviceInfo", "saved clientid:" + clientId);

		String normalizedClientId = "";
		// A valid stored id has exactly 31 characters: 15 alphanumerics, "|", then 15
		// alphanumerics.
		if (isValidClientID(clientId)) {
			Log.d("DeviceInfo", "client id is valid:" + clientId);

			// The first 15 characters are the stored imsi half.
			String savedImsi = clientId.substring(0, 15);
			if (isValid(imsi)) {
				String s = replaceNonHexChar(imsi);
				// The current value is reduced to its first 15 sanitized characters and checked as
				// a prefix of the stored half. For example, a sanitized current value "abc123"
				// keeps a stored "abc123123456789", while "zzz999" replaces it with the raw
				// current value.
				if (!savedImsi.startsWith(s.length() > 15 ? s.substring(0, 15) : s)) {
					savedImsi = imsi;
				}
			}

			// The last 15 characters are the stored imei half.
			String savedImei = clientId.substring(clientId.length() - 15, clientId.length());
			if (isValid(imei)) {
				String s = replaceNonHexChar(imei);
				if (!savedImei.startsWith(s.length() > 15 ? s.substring(0, 15) : s)) {
					savedImei = imei;
				}
			}

			Log.d("DeviceInfo", "client id is valid:" + savedImsi + "|" + savedImei);
			normalizedClientId = normalizedClientId(savedImsi, savedImei);
			Log.d("DeviceInfo", "normarlize, imsi:" + imsi + ",imei:" + imei + ",newClientId:" + normalizedClientId);
			// Writes only when normalizing changed the id, so a stable id causes no preference
			// write on later launches.
			if (!TextUtils.equals(normalizedClientId, clientId)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("clientId", normalizedClientId);
				editor.apply();
			}

		} else {
			Log.d("DeviceInfo", "client is is not valid, imei:" + imei + ",imsi:" + imsi);
			// With no valid stored id, each missing or invalid value becomes a yyMMddHHmmssSSS
			// timestamp, which is exactly 15 digits.
			if (!isValid(imei)) {
				imei = getTimeStamp();
			}

			if (!isValid(imsi)) {
				imsi = getTimeStamp();
			}

			normalizedClientId = normalizedClientId(imsi, imei);
			Log.d("DeviceInfo", "normalize, imei:" + imei + ",imsi:" + imsi + ",newClientId:" + normalizedClientId);
			if (!TextUtils.equals(normalizedClientId, clientId)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("clientId", normalizedClientId);
				editor.apply();
			}

		}

		return normalizedClientId;

	}

	private boolean isValidClientID(String clientId) {
		if (TextUtils.isEmpty(clientId)) {
			return false;
		}
		// The nested class is the union of a-z, A-Z and 0-9; other characters, such as "-", fail
		// the match.
		return clientId.matches("[[a-z][A-Z][0-9]]{15}\\|[[a-z][A-Z][0-9]]{15}");
	}

	private boolean isValid(String value) {
		boolean validValue = false;
		if (value != null && value.trim().length() != 0) {
			value = value.trim();

			// Telephony placeholders are rejected case-insensitively after trimming, e.g. "
			// Unknown " or "NULL".
			if (value.equalsIgnoreCase("unknown") || value.equalsIgnoreCase("null")) {
				return false;
			} else if (value.matches("[0]+")) {
				return false;
			} else {
				// Anything left counts only if it is longer than five characters after trimming:
				// "123456" passes, "12345" and "000000" fail.
				validValue = value.length() > 5;
			}
		}

		return validValue;
	}

	private String normalizedClientId(String imsi, String imei) {
		return normalize(imsi) + "|" + normalize(imei);
	}

	private String normalize(String imei) {
		String name = imei;
		// This runs again on stored halves, so a stored half such as fifteen zeros is also
		// replaced by a timestamp.
		if (!isValid(imei)) {
			name = getTimeStamp();
		}

		// Pads short values to at least 15 characters before cutting, e.g. "abc123" becomes
		// "abc123123456789".
		name = name + "123456789012345";
		// Longer values keep only their first 15 characters.
		name = name.substring(0, 15);

		// Sanitizing after cutting keeps the length at 15, provided each character is one byte in
		// the default charset.
		return replaceNonHexChar(name);
	}

	public String getTimeStamp() {
		return format.format(System.currentTimeMillis());
	}

	private String replaceNonHexChar(String value) {
		if (TextUtils.isEmpty(value)) {
			return value;
		} else {
			byte[] valueByte = value.getBytes();

			for (int i = 0; i < valueByte.length; ++i) {
				if (!isDigitOrAlphaBelta(valueByte[i])) {
					// Each byte that is not an ASCII letter or digit becomes '0', so "35-12" turns
					// into "35012".
					valueByte[i] = 48;
				}
			}

			return new String(valueByte);
		}
	}

	private boolean isDigitOrAlphaBelta(byte value) {
		// Accepts ASCII '0'-'9', 'a'-'z' and 'A'-'Z' only.
		return value >= 48 && value <= 57 || value >= 97 && value <= 122 || value >= 65 && value <= 90;
	}


	private String initIMEI() {
		String tmp = "";
		if (this.isValidClientID(mClientId)) {
			// For a valid 31-character id, these are the 15 characters after the "|".
			tmp = mClientId.substring(mClientId.length() - 15);
		}

		return tmp;
	}

	private String initIMSI() {
		String tmp = "";
		if (this.isValidClientID(mClientId)) {
			// Length minus 16 drops the "|" and the imei half, leaving the first 15 characters.
			tmp = mClientId.substring(0, mClientId.length() - 15 - 1);
		}

		return tmp;
	}

}
