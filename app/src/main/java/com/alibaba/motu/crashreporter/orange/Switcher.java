/*
 * Decides whether the crash-report switch applies to this device by matching brand, SDK level and
 * model against rules saved in the default SharedPreferences. init loads the three values only
 * once. isOpen then requires all three matches, and an empty rule matches every device.
 */
package com.alibaba.motu.crashreporter.orange;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class Switcher {

    private static final String EMPTY = "";
    private static final String TAG = SwitcherConfigure.TAG;
    private static String        brand            = EMPTY;
    private static String        osVersion        = EMPTY;
    private static String        model            = EMPTY;
    private static boolean       init             = false;

    public static void init(Context context) {
        if (!init) {
            init = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            brand = sp.getString(SwitcherConfigure.BRAND, EMPTY);
            osVersion = sp.getString(SwitcherConfigure.OS_VERSION, EMPTY);
            model = sp.getString(SwitcherConfigure.MODEL, EMPTY);
        }
    }

    /**
     * 检测开关
     * @return 是否开启
     */
    public static boolean isOpen() {
        return isTargetBrand() && isTargetOsVersion() && isTargetModel();
    }

    /**
     * 匹配手机品牌
     * @return 是否匹配
     */
    private static boolean isTargetBrand() {
        // Case-insensitive substring test of the rule against the device value, so the rule
        // "xiaomi,huawei" matches brand "Huawei".
        return EMPTY.equals(brand) || (brand.toLowerCase().contains(Build.BRAND.toLowerCase()));
    }

    /**
     * 匹配Android版本
     * @return 是否匹配
     */
    private static boolean isTargetOsVersion() {
        // The SDK number is compared as text, so SDK 28 matches the rule "27,28".
        return EMPTY.equals(osVersion) || (osVersion.contains(Build.VERSION.SDK_INT + ""));
    }

    /**
     * 匹配手机型号
     * @return 是否匹配
     */
    private static boolean isTargetModel() {
        return EMPTY.equals(model) || (model.toLowerCase().contains(Build.MODEL.toLowerCase()));
    }

}
