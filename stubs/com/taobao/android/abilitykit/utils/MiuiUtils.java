// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.MiuiUtils: MIUI (Xiaomi) checks: whether the
// device runs MIUI (its version property is set), its app-permission page, and whether the app holds the NFC permission.
package com.taobao.android.abilitykit.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class MiuiUtils {
    public static boolean isMIUI() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object v = sp.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return v != null && !String.valueOf(v).isEmpty();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** The MIUI page where the user edits this app's permissions. */
    public static Intent getMIUIPermissionIntent(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (activity != null) intent.putExtra("extra_pkgname", activity.getPackageName());
        return intent;
    }

    public static boolean hasMIUINfcPermission(Activity activity) {
        return activity != null && activity.checkSelfPermission(android.Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED;
    }
}
