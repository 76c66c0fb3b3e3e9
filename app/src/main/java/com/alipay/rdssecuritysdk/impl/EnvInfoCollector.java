/*
 * Reports two device flags for the collected data: whether an su file exists in any of five fixed
 * system directories, and whether telephony and settings values look like an emulator. Both
 * methods are static and keep no state.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.rdssecuritysdk.util.CommonUtils;

import java.io.File;

/**
 * 环境信息采集
 * 
 */
public class EnvInfoCollector {

		/**
		 * Is device rooted.
		 * 判断终端设备是否root
		 * @return True if device is rooted.
		 */
		public static boolean isRooted() {
			final String kSuSearchPaths[] = { "/system/bin/" ,
											  "/system/xbin/" ,
											  "/system/sbin/" ,
											  "/sbin/" ,
											  "/vendor/bin/" };

			try {
				// Directories are checked in order and the first su file found returns true; an
				// exception during the checks returns false instead of propagating.
				for (int i = 0; i < kSuSearchPaths.length; i++) {
					File su = new File(kSuSearchPaths[i] + "su");
					if (su != null && su.exists()) {
						return true;
					}
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}

		/**
		 * Is device emulator.
		 * 判断终端是否为模拟器
		 * @param context
		 * @return True if it is the emulator.
		 */
		public static boolean isEmulator(Context context) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The device-ID test short-circuits; if the telephony service is missing, it is
			// skipped and only the Android ID and Build.PRODUCT checks decide.
			if (null != telephonyManager
					&& CommonUtils.isZero(telephonyManager.getDeviceId())) {
				return true;
			}

			String androidId = Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			return (CommonUtils.isBlank(androidId)
					|| "google_sdk".equals(Build.PRODUCT)
					|| "sdk".equals(Build.PRODUCT));
		}



	
}
