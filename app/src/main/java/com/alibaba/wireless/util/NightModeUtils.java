/*
 * On API level 31 and above, fetches the UiModeManager from the given Context's system services,
 * passes it to NightModeHelper.applyNightMode and logs mode 1. On lower levels it does nothing.
 * The ISurgeon hook replaces the call when it supports id 1.
 */
package com.alibaba.wireless.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.NightModeHelper;
import com.taobao.tao.log.TLog;

public final class NightModeUtils {
    private static transient ISurgeon $surgeonFlag;

    public static void applyNightMode(Context activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{activity, 1});
        } else if (Build.VERSION.SDK_INT >= 31) {
            NightModeHelper.applyNightMode((UiModeManager) activity.getSystemService("uimode"));
            TLog.logd("ThemeUtils", "setNightMode: 1");
        }
    }
}
