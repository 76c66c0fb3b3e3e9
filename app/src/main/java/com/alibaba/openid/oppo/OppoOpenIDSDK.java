/*
 * Static entry point for OPPO identifier lookups. init must be called first: it asks
 * OppoServiceHelper whether the device supports the service, stores the answer and marks the class
 * initialised. Each getter and isSupported throws a RuntimeException until then. The five getters
 * each pass a fixed identifier name to the one shared helper.
 */
package com.alibaba.openid.oppo;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OppoOpenIDSDK {
    private static boolean hasInit = false;

    private static OppoServiceHelper openIDHelper = new OppoServiceHelper();
    private static boolean isSupported = false;

    static {
        ReportUtil.addClassCallTime(1837431919);
    }

    /**
     * The getters do not check isSupported themselves. OppoDeviceIdSupplier checks it before
     * asking for the OAID.
     */
    public static String getAAID(Context ctx) {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return openIDHelper.getOppoIdByName(ctx, "AAID");
    }

    public static String getAPID(Context ctx) {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return openIDHelper.getOppoIdByName(ctx, "APID");
    }

    public static String getOAID(Context ctx) {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return openIDHelper.getOppoIdByName(ctx, "OAID");
    }

    public static String getUDID(Context ctx) {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return openIDHelper.getOppoIdByName(ctx, "UDID");
    }

    public static String getVAID(Context ctx) {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return openIDHelper.getOppoIdByName(ctx, "VAID");
    }

    public static void init(Context ctx) {
        // Calling init again queries support once more and overwrites the stored answer.
        isSupported = openIDHelper.getOppoSupported(ctx);
        hasInit = true;
    }

    public static boolean isSupported() {
        if (!hasInit) {
            throw new RuntimeException("OpenID SDK Need Init First!");
        }
        return isSupported;
    }
}
