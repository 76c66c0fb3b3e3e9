/*
 * Sets an application-level night mode through UiModeManager and logs the value it applied.
 */
package com.alibaba.wireless.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.TLog;

public class ThemeUtils {
	private transient static ISurgeon $surgeonFlag;


	private static final String TAG = "ThemeUtils";

	public static void setNightMode(Context context, int mode) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[] { context, mode});
			return;
		}
		// setApplicationNightMode exists only from API 31 (S), so on older devices this method
		// does nothing. mode is passed to UiModeManager unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			uiModeManager.setApplicationNightMode(mode);
			TLog.logd(TAG, "setNightMode: " + mode);
		}
	}

}
