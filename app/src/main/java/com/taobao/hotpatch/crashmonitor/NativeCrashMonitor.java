/*
 * Catches crash reports and marks a native crash on the hot-patch manager, but only when the
 * report carries no thread and no throwable and arrives within ten seconds of the given start
 * time.
 */
package com.taobao.hotpatch.crashmonitor;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.util.Map;

public class NativeCrashMonitor implements IUTCrashCaughtListener {
	private static final long TIME_SPACE = 10000l;
	long startTime ;
	
	public NativeCrashMonitor(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public Map<String, Object> onCrashCaught(Thread t, Throwable e) {
		if (t != null || e != null) {
			return null;
		}

		long curentTime = System.currentTimeMillis();
		// Example: startTime 1000 and now 9000 gives 8000 ms, within the 10000 ms window, so the
		// flag is set.
		if (curentTime - startTime > TIME_SPACE) {
			// Long time not crash, so it should not be native crash!
			return null;
		}
		HotPatchManager.getInstance().setNativeCrashFlag();
		return null;
	}
}
