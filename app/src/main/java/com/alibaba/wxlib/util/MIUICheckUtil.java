/*
 * Decides whether the device runs a particular vendor ROM by looking for any of three build
 * properties, and caches the result in flag and in the "RomPref" preferences under its own key. It
 * uses the same preferences file as EMUICheckUtil but stores no level. If loading the properties
 * throws an IOException, the launcher package prefix or Build.BRAND decides instead; other
 * exceptions are not caught here.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public final class MIUICheckUtil {

    private static final String MI_BRAND = "Xiaomi";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * -1 means not yet decided in this process, 1 means the ROM was detected, 0 means it was not.
     */
    private static int flag = -1;

    static {
        ReportUtil.addClassCallTime(2133602457);
    }

    public static boolean isMIUI() {
        if (flag != -1) {
            return flag == 1;
        }
        RomBuildProperties properties = null;
        SharedPreferences preferences = null;
        try {
            preferences = IMPrefsTools.getPreferences(SysUtil.sApp, "RomPref");
            flag = preferences.getInt("miuiflag", -1);
            if (flag != -1) {
                return flag == 1;
            }

            properties = RomBuildProperties.getInstance();
            // The flag is 0 only when all three keys are missing; any single key gives 1.
            flag = properties.getProperty(KEY_MIUI_VERSION_CODE, null) == null && properties.getProperty(KEY_MIUI_VERSION_NAME, null) == null && properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) == null ? 0 : 1;
        } catch (IOException e) {
            String launcher = RomBuildProperties.getRomLauncher();
            if ((!TextUtils.isEmpty(launcher) && launcher.toLowerCase().startsWith("com.miui"))//启动器包名
                    || MI_BRAND.equalsIgnoreCase(Build.BRAND)) {//品牌信息
                flag = 1;
            } else {
                flag = 0;
                // A negative fallback answer returns without being saved, so it is checked again
                // in the next process.
                return false;
            }
        } finally {
            // Properties that were loaded are closed on every path, including the early return.
            if(properties != null){
                properties.close();
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("miuiflag", flag);
        editor.apply();
        return flag == 1;
    }
}
