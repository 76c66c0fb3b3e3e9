/*
 * Reports the VM heap ceiling and an estimate of unused heap from Runtime, with fixed byte
 * thresholds of 128, 64 and 32 MB and a cached total.
 */
package com.taobao.weapp.utils;

public class MemoryUtils {
	public static final long HIGH_MEMROY   = 128L * 1024L * 1024L;
	public static final long MEDIUM_MEMORY = 64L  * 1024L * 1024L;
	public static final long LOW_MEMORY    = 32L  * 1024L * 1024L;

	protected static long sTotalMemory;

	public static long totalHeapMemroy() {
		long totalMemory = LOW_MEMORY;
		try {
			totalMemory = Runtime.getRuntime().maxMemory();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return totalMemory;
	}

	public static long freeHeapMemory() {
		long freeMemory = 1024L * 1024L;
		try {
			// This is the ceiling minus the heap already allocated, so free space inside the
			// allocated heap is not counted.
			freeMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return freeMemory;
	}

	public static long getTotalMemory() {
		// Zero means the value has not been read yet, so the ceiling is queried once and then
		// reused.
		if (sTotalMemory == 0) {
			sTotalMemory = Runtime.getRuntime().maxMemory();
		}
		WeAppLogUtils.print("WeAppMemory totalMemory is ", String.valueOf(sTotalMemory / 1024 / 1024), "mb");
		return sTotalMemory;
	}
}
