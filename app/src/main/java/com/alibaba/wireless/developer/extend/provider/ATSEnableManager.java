/*
 * Switches the ATSEnableProvider component on or off through PackageManager and reports whether it
 * is on. Both methods rebuild the same ComponentName from the application context.
 */
package com.alibaba.wireless.developer.extend.provider;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.alibaba.wireless.util.AppUtil;

public class ATSEnableManager {
    // 禁用或启用组件
    public static void setATSEnable(boolean isEnable) {
        PackageManager packageManager = AppUtil.getApplication().getPackageManager();
        ComponentName componentName = new ComponentName(AppUtil.getApplication(), "com.alibaba.wireless.developer.extend.provider.ATSEnableProvider");;
        // Enabling passes flags 0, which lets the system kill the app to apply the change, while
        // disabling passes DONT_KILL_APP so the process keeps running.
        packageManager.setComponentEnabledSetting(
                componentName,
                isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                isEnable ? 0 : PackageManager.DONT_KILL_APP);
    }

    // 检查组件状态
    public static boolean isATSEnable() {
        PackageManager packageManager = AppUtil.getApplication().getPackageManager();
        ComponentName componentName = new ComponentName(AppUtil.getApplication(), "com.alibaba.wireless.developer.extend.provider.ATSEnableProvider");
        int state = packageManager.getComponentEnabledSetting(componentName);
        // Only an explicit enabled state counts, so COMPONENT_ENABLED_STATE_DEFAULT, where the
        // manifest setting applies, returns false here.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }
}
