/*
 * Decides whether the device runs a particular vendor ROM by looking for any of three build
 * properties, and records that ROM's API level in emuiLevel. The answer is held in flag and also
 * saved, together with the level, in the "RomPref" preferences, so later processes read it from
 * there instead of loading the properties. If reading preferences or properties throws, the
 * launcher package and Build.BRAND decide instead. isHigherThanEMUI5 reads emuiLevel as it
 * currently is, so it returns false until that field has been set.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class EMUICheckUtil {
    private static final String KEY_HUAWEI_BRAND = "huawei";
    private static final String KEY_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_LEVEL = "ro.build.hw_emui_api_level";

    private static final String KEY_HONOR_BRAND = "honor";
    private static final String KEY_BRAND = "ro.product.brand";

    public static String emuiLevel;

    /**
     * -1 means not yet decided in this process, 1 means the ROM was detected, 0 means it was not.
     */
    private static int flag = -1;

    static {
        ReportUtil.addClassCallTime(702190093);
    }

    public static boolean isEMUI() {
        if (flag != -1)
            return flag == 1;

        RomBuildProperties properties = null;
        SharedPreferences preferences = null;
        try {
            preferences = IMPrefsTools.getPreferences(SysUtil.sApp, "RomPref");
            // A value stored by an earlier process skips the property scan, and the saved level is
            // restored with it, defaulting to "0".
            flag = preferences.getInt("emuiflag", -1);
            if (flag != -1) {
                emuiLevel = preferences.getString("emuiLevel", "0");
                return flag == 1;
            }

            properties = RomBuildProperties.getInstance();

            emuiLevel = properties.getProperty(KEY_EMUI_LEVEL);

            //监控emui特征字段
            if ((KEY_HONOR_BRAND.equalsIgnoreCase(Build.BRAND) || KEY_HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND))
                    && FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.HW_EMUI_MONITOR)) {
                // Runs only on devices of the two checked brands and only the first time after
                // installation; each of the three ROM keys that is present is reported as a
                // counter named key_value.
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    if (KEY_EMUI_LEVEL.equals(entry.getKey()) || KEY_EMUI_VERSION.equals(entry.getKey()) || KEY_CONFIG_HW_SYS_VERSION.equals(entry.getKey())) {
                        String name = entry.getKey() + "_" + entry.getValue();
                        AppMonitorWrapper.counterCommit("System", "EMUI", name, 1.0d);
                    }
                }
            }

            // Any one of the three keys is enough; for example, a device with only the API-level
            // key still gets flag 1.
            flag = properties.getProperty(KEY_EMUI_VERSION, null) != null || properties.getProperty(KEY_CONFIG_HW_SYS_VERSION, null) != null || properties.getProperty(KEY_EMUI_LEVEL, null) != null ? 1 : 0;

        } catch (Exception exception) {
            // The launcher package prefix or either checked brand is enough to count as the vendor
            // ROM here.
            String launcher = RomBuildProperties.getRomLauncher();
            if((!TextUtils.isEmpty(launcher) && launcher.toLowerCase().startsWith("com.huawei")) //启动器包名
                    || (KEY_HONOR_BRAND.equalsIgnoreCase(Build.BRAND) || KEY_HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND))) {
                flag = 1;
                // The level is assumed to be "12", which isHigherThanEMUI5 parses as 12 >= 11 and
                // so reports true.
                emuiLevel = "12";
            } else {
                flag = 0;
                // A negative answer from this fallback returns before anything is saved, so it is
                // cached only for this process and checked again at the next launch.
                return false;
            }
        } finally {
            // The finally block also runs on the early returns, so properties that were loaded are
            // always closed.
            if (properties != null) {
                properties.close();
            }
        }

        // The flag and the level are both stored, so the next process takes the stored-value
        // branch.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("emuiflag", flag);
        editor.putString("emuiLevel", emuiLevel);
        editor.apply();

        return flag == 1;
    }

    /**
     * emuiLevel 是否不低于 11（按数值比较）
     */
    public static boolean isHigherThanEMUI5() {
        // Numeric comparison of the API level; a non-numeric level counts as lower.
        if (TextUtils.isEmpty(emuiLevel))
            return false;
        try {
            // For example, " 11 " trims to 11 and gives true, while "10" gives false.
            return Integer.parseInt(emuiLevel.trim()) >= 11;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
