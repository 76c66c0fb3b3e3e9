/*
 * Gathers device and network facts: carrier code, phone and network type names, connectivity
 * checks, RAM and core counts, device identifiers and manufacturer or launcher checks. Most
 * system-service reads are wrapped in catches, so failures yield fixed fallbacks such as "",
 * "none", "unknown", "offline" or 1024 instead of exceptions. IMEI, IMSI and MAC values are cached
 * in static fields that their getters share. The IMSI and MAC are also saved in SharedPreferences
 * so later runs reuse them, and the IMSI is generated locally when the phone-state permission is
 * missing.
 */
package com.alibaba.wireless.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Pattern;

public class PhoneInfo {

	/**
	 * These numeric codes serve as case labels beside TelephonyManager's own constants, in
	 * getNetworkType and getPhoneType.
	 */
	public static final int NETWORK_TYPE_HSPAP = 15;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int PHONE_TYPE_SIP = 3;

	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String MACADDRESS = "mac_address";
	/**
	 * An empty string means "not known yet": the getters test with isEmpty, so an empty cached
	 * value is looked up again on every call.
	 */
	private static String phone_imei = "";
	private static String phone_imsi = "";
	private static String phone_wifiaddr = "";

	private PhoneInfo() {
	}

	/**
	 * Get telecommunications operator code<br>
	 * returns an empty string on failure
	 * 
	 * @param context
	 *            Context of the Android application
	 * @return Telecommunications operator code
	 */
	public static String getCarriar(Context context) {
		// Stays "" if the service lookup or the call throws.
		String networkOperator = "";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			networkOperator = telephonyManager.getNetworkOperator();
		} catch (Throwable t) {
		}
		return networkOperator;
	}

	/**
	 * Gets the current phone type name.<br>
	 * returns "none" on failure
	 * 
	 * @param context
	 *            Context of the Android application
	 * @return <ul>
	 *         <li>PHONE_TYPE_NONE : "none"</li>
	 *         <li>PHONE_TYPE_GSM: "gsm"</li>
	 *         <li>PHONE_TYPE_CDMA : "cdma"</li>
	 *         <li>PHONE_TYPE_SIP : "sip"</li>
	 *         </ul>
	 */
	public static String getPhoneType(Context context) {
		String deviceId = "none";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));

			// There is no default case, so any phone type not listed keeps the initial "none".
			switch (telephonyManager.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				deviceId = "cdma";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				deviceId = "gsm";
				break;
			case PHONE_TYPE_SIP:
				deviceId = "sip";
				break;
			case TelephonyManager.PHONE_TYPE_NONE:
				deviceId = "none";
				break;
			}
		} catch (Throwable t) {
		}
		return deviceId;
	}

	public static String getNetworkType2(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns "offline" when the service is missing, no network is active, or anything
			// throws. Returns "WIFI" for Wi-Fi, and otherwise the active network's subtype name.
			if (cm == null) {
				return "offline";
			}
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if ((ni == null)) {
				return "offline";
			} else if (ni.getType() == (ConnectivityManager.TYPE_WIFI)) {
				return "WIFI";
			} else {
				return ni.getSubtypeName();
			}
		} catch (Throwable t) {
			return "offline";
		}

	}

	/**
	 * Gets the current network type name.<br>
	 * returns "unknown" on failure
	 * 
	 * @param context
	 *            Context of the Android application
	 * @return <ul>
	 *         <li>NETWORK_TYPE_EDGE : EDGE</li>
	 *         <li>NETWORK_TYPE_EVDO_0 : EVDO0</li>
	 *         <li>NETWORK_TYPE_EVDO_A : EVDOA</li>
	 *         <li>NETWORK_TYPE_GPRS:GPRS</li>
	 *         <li>NETWORK_TYPE_HSDPA: HSDPA</li>
	 *         <li>NETWORK_TYPE_HSPAP : HSPAP</li>
	 *         <li>NETWORK_TYPE_HSUPA: HSUPA</li>
	 *         <li>NETWORK_TYPE_LTE : LTE</li>
	 *         <li>NETWORK_TYPE_EHRPD : EHRPD</li>
	 *         <li>NETWORK_TYPE_CDMA : CDMA</li>
	 *         <li>NETWORK_TYPE_1xRTT: 1xRTT</li>
	 *         <li>NETWORK_TYPE_EVDO_B : EVDOB</li>
	 *         <li>NETWORK_TYPE_HSPA : HSPA</li>
	 *         <li>NETWORK_TYPE_IDEN : IDEN</li>
	 *         <li>NETWORK_TYPE_UMTS : UMTS</li>
	 *         <li>NETWORK_TYPE_UNKNOWN: unknown</li>
	 *         </ul>
	 */
	public static String getNetworkType(Context context) {
		String networkType = "unknown";
		try {
			// The type code is read through the wrapper class, passing it the platform
			// TelephonyManager. Codes without a case keep "unknown", because the switch has no
			// default.
			int netType = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager
					.getNetworkType((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE));
			switch (netType) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkType = "EDGE";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkType = "EVDO0";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkType = "EVDOA";
				break;

			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkType = "GPRS";
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkType = "HSDPA";
				break;

			case NETWORK_TYPE_HSPAP:
				networkType = "HSPAP";
				break;

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkType = "HSUPA";
				break;

			case NETWORK_TYPE_LTE:
				networkType = "LTE";
				break;

			case NETWORK_TYPE_EHRPD:
				networkType = "EHRPD";
				break;

			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkType = "CDMA";
				break;

			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkType = "1xRTT";
				break;

			case NETWORK_TYPE_EVDO_B:
				networkType = "EVDOB";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkType = "HSPA";
				break;

			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkType = "IDEN";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkType = "UMTS";
				break;

			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				networkType = "unknown";
				break;
			}
		} catch (Throwable t) {
		}
		return networkType;
	}

	/**
	 * Gets the device model.
	 * 
	 * @return 
	 * <ul>
	 *         Device model string
	 *         </ul>
	 */
	public static String getDeviceModel() {
		// Manufacturer and model are joined with a hyphen.
		return Build.getMANUFACTURER() + "-" + Build.getMODEL();
	}

	/**
	 * Check network of this phone whether alright.
	 * 
	 * @param context
	 *            context of the Android application
	 * @return True if the network is valid<br>
	 *         False if the network is invalid<br>
	 *         the networkInfoArray == null then false
	 */
	public static boolean checkNetWork(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) (context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (connectivity == null) {
				return false;
			}
			NetworkInfo[] networkInfoArray = connectivity.getAllNetworkInfo();
			if (networkInfoArray == null) {
				return false;
			}

			// Every reported network is checked, not only the active one. One network that is
			// CONNECTED or CONNECTING is enough for true, and null entries or null states are
			// skipped.
			for (NetworkInfo networkInfo : networkInfoArray) {
				if (networkInfo == null) {
					continue;
				}
				NetworkInfo.State state = networkInfo.getState();
				if (state == null) {
					continue;
				}
				if (state == NetworkInfo.State.CONNECTED
						|| state == NetworkInfo.State.CONNECTING) {
					result = true;
					break;
				}
			}
		} catch (Throwable t) {
		}
		return result;
	}

	/**
	 * Check network type whether 2G/GPRS
	 * 
	 * @param context
	 *            Context of the Android application
	 * @return True if the active mobile network is GPRS, EDGE or CDMA,<br>
	 *         or if there is no active network.<br>
	 *         False for other condition.<br>
	 *         <b>Default return: true if getting the network info fails!</b>
	 */
	public static boolean is2GNetworkType(Context context) {
		boolean returnValue = false;
		try {
			NetworkInfo activeNetInfo = null;
			// An Exception in this inner lookup returns true, as the doc says. An Error is not an
			// Exception, so it escapes to the outer catch, which returns false. Wi-Fi or any other
			// non-mobile active network also gives false.
			try {
				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetInfo = connManager.getActiveNetworkInfo();
			} catch (Exception e) {
				Log.e("PhoneInfo library", "Get NetworkType error", e);
				return true;
			}

			if (activeNetInfo == null) {
				return true;
			}
			int netType = activeNetInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				int subType = activeNetInfo.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_EDGE
						|| subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_CDMA) {
					returnValue = true;
				}
			}
		} catch (Throwable t) {
		}
		return returnValue;
	}

	public static int getTotalRAM() {
		RandomAccessFile reader = null;
		String load = null;
		int totalRam = 0;
		try {
			// Only the first line of /proc/meminfo is parsed. Its kB figure is divided by 1000, so
			// "MemTotal: 3809856 kB" gives 3809. A missing line or any parse error gives 1024, and
			// the finally block closes the reader on every path.
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();

			if (load == null) {
				return 1024;
			}
			// First line is "MemTotal: <n> kB"
			totalRam = Integer.parseInt(load.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
			return totalRam;
		} catch (Exception ex) {
			return 1024;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static int getNumCores() {
		// Only entries named "cpu" plus digits pass the filter, so sibling entries such as cpufreq
		// or cpuidle are not counted.
		class CpuFilter implements FileFilter {
			public boolean accept(File pathname) {
				// Matches one or more digits after "cpu", so cpu10 and higher are counted too.
				if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			// If the directory can't be listed, listFiles returns null and this line throws, which
			// falls back to the JVM's processor count.
			return files.length;
		} catch (Exception e) {
			return Runtime.getRuntime().availableProcessors();
		}
	}

	private static String generateImei() {
		StringBuffer buff = new StringBuffer();
		try {
			long time = System.currentTimeMillis();
			String timeStr = Long.toString(time);
			buff.append(timeStr.substring(timeStr.length() - 5));

			StringBuffer modelBuff = new StringBuffer();
			// Spaces are removed and the result is padded with '0' to at least 6 characters. For
			// example, "A1" becomes "A10000", and "Pixel 7" becomes "Pixel7".
			modelBuff.append(Build.getMODEL().replaceAll(" ", ""));
			while (modelBuff.length() < 6) {
				modelBuff.append('0');
			}
			buff.append(modelBuff.substring(0, 6));

			Random rd = new Random(time);
			long number = rd.nextLong();
			// Redrawing until the value is at least 4096 (0x1000) also rejects negative values, so
			// the hex string always has at least 4 digits to take.
			while (number < (1L << 12)) {
				number = rd.nextLong();
			}
			String numberStr = Long.toHexString(number);
			buff.append(numberStr.substring(0, 4));
		} catch (Throwable t) {
		}
		return buff.toString();
	}

	public static String getImei(Context context) {
		// Returns the cache when it is set. Otherwise getOriginalImei both queries and fills it,
		// and without permission that call returns "" again.
		if (!TextUtils.isEmpty(phone_imei)) {
			return phone_imei;
		} else {
			return getOriginalImei(context);
		}
	}

	public static String getImsi(Context context) {
		if (!TextUtils.isEmpty(phone_imsi)) {
			return phone_imsi;
		}

		// The lookup order is: memory cache, then the stored "imsi" preference, then the device
		// subscriber id, then a generated value. Only a newly obtained value is normalized and
		// saved.
		try {
			SharedPreferences sp = context.getSharedPreferences("imei",
					Context.MODE_PRIVATE);
			String imsi = sp.getString(IMSI, null);
			if (imsi == null || imsi.length() == 0) {
				imsi = getOriginalImsi(context);
				// No android.permission.READ_PHONE_STATE
				if (imsi == null || imsi.length() == 0) {
					imsi = generateImei();
				}
				imsi = imsi.replaceAll(" ", "").trim();
				// Short ids are left-padded with '0' to 15 characters, so a 12-character id gains
				// "000". Longer values are kept whole.
				while (imsi.length() < 15) {
					imsi = "0" + imsi;
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(IMSI, imsi);
				editor.apply();
			}
			// If anything above throws, the cache is not updated and the previous value, usually
			// "", is returned.
			phone_imsi = imsi;
		} catch (Throwable t) {
		}
		return phone_imsi;
	}

	/**
	 * Get mac address of this phone.<br>
	 * Falls back to the last stored address if it can't be read.
	 * 
	 * @param context
	 *            Context of the Android application
	 * @return Mac address of this phone.
	 */
	public static String getLocalMacAddress(Context context) {
		if (!TextUtils.isEmpty(phone_wifiaddr)) {
			return phone_wifiaddr;
		}
		// A null context returns "" without touching the cache.
		if (context == null) {
			return "";
		}
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String macAddress = null;
			if(wm != null){
				try {
					WifiInfo wi = wm.getConnectionInfo();
					if(wi != null){
						macAddress = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wi);
					}
				} catch (Exception e) {
					Log.e("WifiInfo", "WifiInfo error", e);
				}
			}
			// A MAC that was read successfully is saved. A null or empty read falls back to the
			// last saved address, or "" if none was saved. Either way the result is cached, though
			// "" is looked up again next time.
			if (macAddress == null || "".equals(macAddress)) {
				SharedPreferences sp = context.getSharedPreferences("mac_address",
						Context.MODE_PRIVATE);
				macAddress = sp.getString(MACADDRESS, "");
				
			} else {
				SharedPreferences sp = context.getSharedPreferences("mac_address",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(MACADDRESS, macAddress);
				editor.apply();
			}
			phone_wifiaddr = macAddress;
		} catch(Throwable t) {
			// do nothing
		}
		return phone_wifiaddr;
	}

	public static String getOriginalImei(Context context) {
		// Without READ_PHONE_STATE, the current cache is returned unchanged, and that is "" until
		// a read succeeds.
		if (!checkPhonePermission(context)) {
			return phone_imei;
		}
		try {
			String deviceId = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager
					.getDeviceId((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE));
			// A null device id leaves the cache as it was, and a non-null id is trimmed before it
			// is stored.
			if (deviceId != null) {
				phone_imei = deviceId.trim();
			}
		} catch (Throwable t) {
		}
		return phone_imei;
	}

	public static String getOriginalImsi(Context context) {
		if (!checkPhonePermission(context)) {
			return "";
		}
		String subscriberId = "";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			subscriberId = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager
					.getSubscriberId(telephonyManager);
			// A null subscriber id is returned as null, not "". getImsi checks for both cases.
			if (subscriberId != null) {
				subscriberId = subscriberId.trim();
			}
		} catch (Throwable t) {
		}
		return subscriberId;
	}

	public static String getSerialNum() {
		String serial = null;
		try {
			Class c = Class.forName("android.os.SystemProperties");
			// SystemProperties.get(key, default) is called by reflection with "unknown" as its
			// default. If reflection fails, this returns null instead.
			Method get = c.getMethod("get", new Class[] { String.class,
					String.class });
			serial = (String) (get.invoke(c, new Object[] {
					"ro.serialno", "unknown" }));
		} catch (Exception e) {
		}
		return serial;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(), "android_id"
		);
	}

	private static String getCurrentLauncher() {
		// The package of the activity that answers the default MAIN/HOME intent is taken as the
		// current launcher. The result is null when nothing resolves or the lookup throws.
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = null;
		try {
			resolveInfo = AppUtil.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		} catch (Exception e) {
			//do nothing
		}
		if (resolveInfo != null && resolveInfo.activityInfo != null) {
			return resolveInfo.activityInfo.packageName;
		}
		return null;
	}

	public static boolean isXiaomiLauncher() {
		// True when the manufacturer name matches or the launcher package starts with the given
		// prefix. A null launcher gives false for the prefix test.
		return Build.getMANUFACTURER().equalsIgnoreCase("Xiaomi")
				|| startsWithIgnoreCase(getCurrentLauncher(), "com.miui");
	}

	public static boolean isHuaweiLauncher() {
		return Build.getMANUFACTURER().equalsIgnoreCase("huawei")
				|| startsWithIgnoreCase(getCurrentLauncher(), "com.huawei");
	}

	public static boolean isOPPO() {
		// Brand, not manufacturer, is compared here, ignoring case.
		return Build.getBRAND().equalsIgnoreCase("oppo");
	}

	public static boolean isMEIZU() {
		return Build.getBRAND().equalsIgnoreCase("MEIZU");
	}

	public static boolean isSamsungLauncher() {
		return Build.getMANUFACTURER().equalsIgnoreCase("Samsung");
	}

	public static boolean isVivoLauncher() {
		return Build.getMANUFACTURER().equalsIgnoreCase("vivo");
	}

	public static boolean isHonorDevice() {
		return Build.getMANUFACTURER().equalsIgnoreCase("HONOR");
	}

	public static boolean startsWithIgnoreCase(String input, String prefix) {
		return startsWith(input, prefix, true);
	}

	private static boolean startsWith(String input, String prefix, boolean ignoreCase) {
		// Two nulls match, while one null does not, and a prefix longer than the input never
		// matches. Otherwise the leading region is compared, so ("COM.A.Home", "com.a") gives true
		// when case is ignored.
		if (input == null || prefix == null) {
			return input == null && prefix == null;
		}
		if (prefix.length() > input.length()) {
			return false;
		}
		return input.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	private static boolean checkPhonePermission(Context context) {
		// This check gates both getOriginalImei and getOriginalImsi.
		return ContextCompat.checkSelfPermission(
				context,
				Manifest.permission.READ_PHONE_STATE
		) == PackageManager.PERMISSION_GRANTED;
	}
}
