package com.alipay.android.msp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.Utils: package and request helpers of the cashier.
public class Utils {
    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Whether an action names an RPC request ("/..." paths and "rpc" actions). */
    public static boolean isActionRpcRequest(String action) {
        return action != null && (action.startsWith("/") || action.toLowerCase().contains("rpc"));
    }

    /** Location is only read when the app holds a location permission. */
    public static boolean shouldGetLocationInfo(Context context) {
        return context != null
                && (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /** The locale description of a locale flag; every flag answers the device's default locale here (for example "zh_CN"). */
    public static String getLocaleDesByFlag(int flag) {
        return java.util.Locale.getDefault().toString();
    }
}
