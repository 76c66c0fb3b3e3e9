// Stand-in for the network SDK class anet.channel.GlobalAppRuntimeInfo: app-wide values the SDK uses
// (context, app key, device ids, environment, background state). Short names b (context), c (environment)
// and g() (device id) are the forms some callers use.
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class GlobalAppRuntimeInfo {
    public static volatile Context b;
    public static volatile ENV c = ENV.ONLINE;
    private static volatile String appKey;
    private static volatile String utdid;
    private static volatile boolean background;

    public static void setContext(Context context) {
        if (context != null) {
            b = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return b;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setUtdid(String id) {
        utdid = id;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String g() {
        return utdid;
    }

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    public static boolean isAppBackground() {
        return background;
    }
}
