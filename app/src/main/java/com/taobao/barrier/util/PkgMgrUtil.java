/*
 * Turns one of the app's own components, given by its class, on or off through the package manager
 * while leaving the running process alive.
 */
package com.taobao.barrier.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PkgMgrUtil {
    public static void setEnabled(Context context, Class<?> targetClz, boolean enabled) {
        Context appCtx = context.getApplicationContext();
        ComponentName comp = new ComponentName(appCtx, targetClz);
        PackageManager pm = appCtx.getPackageManager();

        // The explicit ENABLED or DISABLED state overrides the manifest default, and DONT_KILL_APP
        // keeps the process running.
        pm.setComponentEnabledSetting(comp,
                enabled ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
