/*
 * Static helpers that read facts about the running app and device: the version name, the package
 * name, a string meta-data entry from the manifest, whether the device reaches a given API level,
 * and the free bytes on the internal data partition. Each lookup that can throw catches the
 * exception, prints it and returns a fallback. getAvailableInternalSize relies on
 * isCompatibleApiLevel to choose how it measures.
 */
package com.alibaba.wukong.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class AndroidTools {

	/**
	 * Shared cache for getVersionName. An empty string means no lookup has succeeded yet, so an
	 * empty or null versionName is fetched again on every call.
	 */
	private static String mVersion = "";

	/*
	 * Get app version.
	 */
	public static String getVersionName(Context cxt) {
		String version = mVersion;
		if (!TextUtils.isEmpty(mVersion)) {
			return mVersion;
		} else {
			try {
				PackageManager manager = cxt.getPackageManager();
				PackageInfo info = manager.getPackageInfo(cxt.getPackageName(),
						0);
				mVersion = info.versionName;
				version = mVersion;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return version;
	}

	/*
	 * Get app package name.
	 */
	public static String getPackageName(Context cxt) {
		String pkg = "";
		try {
			pkg = cxt.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pkg;
	}

	/*
	 * Get meta data from AndroidManifest
	 */
	public static String getMetaData(Context context, String key) {
		String data = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;
			// A manifest without meta-data leaves metaData null, and the exception that follows is
			// caught, so null is returned.
			data = metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/*
	 * Whether the apiLevel is compatible with current device apiLevel.
	 */
	public static boolean isCompatibleApiLevel(int apiLevel) {
		return (Build.VERSION.SDK_INT >= apiLevel);
	}

	/*
	 * Get available size of internal storage. <p/> {@link
	 * android.os.StatFs#getAvailableBytes()}
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableInternalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		if (isCompatibleApiLevel(18)) {
			return stat.getAvailableBytes();
		} else {
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Below API 18 the free space is block size times available blocks, for example 4096 ×
			// 1000 = 4,096,000 bytes.
			return blockSize * availableBlocks;
		}
	}

}
