package com.alipay.android.app.sys;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the payment SDK class com.alipay.android.app.sys.DeviceInfo: device facts for the cashier. The
// telephony ids (IMEI, IMSI) are not read here and are empty; the DES key is derived from them as the callers do
// (padded with '0' to 24 characters).
public class DeviceInfo {
    private static DeviceInfo sInstance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public String getIMEI() {
        return "";
    }

    public String getIMSI() {
        return "";
    }

    public static String getDesKey(Context context) {
        return (getInstance(context).getIMEI() + "000000000000000000000000").substring(0, 24);
    }

    /** Whether the payment wallet app is installed. */
    public static boolean hasAlipayWallet(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
