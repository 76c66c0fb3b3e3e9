package com.ut.mini.core.loghelper;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * AbiHelper is the helper class to get abi (mainly for CPU type) info for log
 * record
 * 
 */
public class UTMCABIHelper {
	@TargetApi(21)
	private static String getThroughHigherApi() {
		return Build.SUPPORTED_ABIS[0];
	}

	public static String getABI() {
		// SUPPORTED_ABIS exists from API 21, and its first entry is the preferred ABI.
		return Build.VERSION.SDK_INT >= 21 ? getThroughHigherApi()
				: Build.CPU_ABI;
	}
}
