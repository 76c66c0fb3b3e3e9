package com.alibaba.wireless.v5.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

/**
 * 设备信息获取类
 * 
 */
public class PhoneUtils {

	/**
	 * 总内存
	 */
	public static int getTotalRAM() {

		// Falls back to 1024 on any read or parse failure.
		RandomAccessFile reader = null;
		String load = null;
		int totalRam = 1024;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();
			if (load == null) {
				return totalRam;
			}
			// Get the Number value from the string
			load = load.replace("kB", "");
			load = load.replace("MemTotal:", "");
			totalRam = Integer.parseInt(load.trim());

			// Divides by 1000 rather than 1024, so the result is approximate megabytes.
			return totalRam / 1000;
		} catch (Exception ex) {

		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		return 1024;
	}

	/**
	 * cpu核数
	 */
	public static int getNumCores() {
		int cores = 1;
		try {

			// The pattern matches cpu followed by one or more digits, so cpu10 and up count too.
			class CpuFilter implements FileFilter {
				@Override
				public boolean accept(File pathname) {
					// Check if filename is "cpu", followed by a number
					if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
						return true;
					}
					return false;
				}
			}
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// A null listing throws NullPointerException here, which falls back to
			// availableProcessors().
			cores = files.length;
		} catch (Exception e) {
			cores = Runtime.getRuntime().availableProcessors();
		}
		return cores;
	}

	/**
	 *  判断当前设备是phone还是pad<br>
	 *  可能的问题：<br>
	 *  <ol>
	 *  <li>无法区分大屏幕的phone</li>
	 *  <li>无法区分Android3.0引入的Pad UI</li>
	 *  </ol>
	 *  tip: 光栅化同时屏幕密度-屏幕尺寸    (256-7寸)  而做到最好的效果
	 *  @return true pad ,false otherwise
	 */
	 public static boolean isTablet(Context context)
	 {
		 int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		 // LARGE and XLARGE size classes both count as tablet.
		 return screenSize>=Configuration.SCREENLAYOUT_SIZE_LARGE;
	 }

	/**
	 * Flags and time of the guide pages (RepidGuidePage), kept in the "global_config" preferences:
	 * both guides and the done flag read false until set, the last check time 0.
	 */
	private static SharedPreferences getGuidePreferences() {
		return AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE);
	}

	public static boolean getHomeGuidePage() {
		return getGuidePreferences().getBoolean("homeGuidePage", false);
	}

	public static void setHomeGuidePage(boolean show) {
		getGuidePreferences().edit().putBoolean("homeGuidePage", show).apply();
	}

	public static boolean getMyLiGuidePage() {
		return getGuidePreferences().getBoolean("myLiGuidePage", false);
	}

	public static void setMyLiGuidePage(boolean show) {
		getGuidePreferences().edit().putBoolean("myLiGuidePage", show).apply();
	}

	public static boolean getIsGuidePage() {
		return getGuidePreferences().getBoolean("isGuidePage", false);
	}

	public static void setIsGuidePage(boolean done) {
		getGuidePreferences().edit().putBoolean("isGuidePage", done).apply();
	}

	public static long getGuideTime() {
		return getGuidePreferences().getLong("guideTime", 0L);
	}

	public static void setGuideTime(long time) {
		getGuidePreferences().edit().putLong("guideTime", time).apply();
	}
}
