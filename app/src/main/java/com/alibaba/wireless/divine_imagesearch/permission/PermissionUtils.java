package com.alibaba.wireless.divine_imagesearch.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission that the price radar's floating ball needs: drawing over other apps.
 */
public class PermissionUtils {
    /** Whether the app may draw over other apps (always so before Android 6). */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }
}
