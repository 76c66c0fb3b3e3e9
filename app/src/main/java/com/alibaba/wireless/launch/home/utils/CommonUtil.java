/*
 * Reads whether the app may draw overlay windows and reports the answer as a "hasFlow" custom
 * analytics event with the value "true" or "false".
 */
package com.alibaba.wireless.launch.home.utils;

import android.provider.Settings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public class CommonUtil {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isHasFlowPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Settings.canDrawOverlays is available from API level 23.
        return Settings.canDrawOverlays(AppUtil.getApplication());
    }

    public static void commitHasFlowPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        /*
        * 记录是否有浮窗权限，便于后期进行服务优化
         */

        if (isHasFlowPermission()) {
            // Both branches send the same event name and key; only the string value differs.
            UTLog.customEvent("hasFlow","hasFlow","true");
        } else {
            UTLog.customEvent("hasFlow","hasFlow","false");
        }

    }
}
