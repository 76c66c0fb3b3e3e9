/*
 * Chooses the material version number. When the remote switch is off or the context isn't an
 * Activity, the caller's default comes back unchanged; otherwise the session config key
 * compositor/race-renderer can force 640. For example, getVer(activity, 2) returns 640 only when
 * both the switch and the session key are true, and 2 in every other case.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.content.Context;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.logging.Log;

public class MaterialVerHelper {
    private static final String TAG = "MaterialVer";
    public static final int DEFAULT_VERSION = 640;
    public static final int STICKER_VERSION_2 = 2;
    private static final String RACE_KEY = "compositor/race-renderer";

    public static int getVer(Context context) {
        return getVer(context, DEFAULT_VERSION);
    }

    public static int getVer(Context context, int defaultValue) {
        int materialVer = defaultValue;
        // Switch off: the default is returned without creating or querying any session.
        if (!isOpenMaiMaterial()) {
            return materialVer;
        }
        if (context instanceof Activity) {
            SessionBootstrap bootstrap = Sessions.bootstrap(((Activity) context), null);
            if (bootstrap != null) {
                // Session config lookup with false as the fallback, so a missing key leaves the
                // default in place.
                boolean openRacenew = bootstrap.getSessionConfig(RACE_KEY, false);
                if (openRacenew) {
                    materialVer = 640;
                }
                Log.i(TAG, "material ver =" + materialVer);
            }
        }
        return materialVer;
    }

    // 远程配置开关，默认开启
    private static boolean isOpenMaiMaterial() {
        return OrangeUtil.getBooleanConfig("material_mai_open", true);
    }

}
