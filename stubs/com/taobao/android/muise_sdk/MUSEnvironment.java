// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSEnvironment. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSEnvironment {
    /** Whether the app's layout runs right to left (from the application's configuration). */
    public static boolean isLayoutDirectionRTL() {
        Object app = sApp;
        if (!(app instanceof android.content.Context)) return false;
        return ((android.content.Context) app).getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    /** The application the SDK was set up with (null until then). */
    public static android.app.Application getApplication() { return sApp; }
    public static <T> T getConfig(String p0, String p1) { return null; }
    public static boolean isDebuggable() { return false; }
    public static android.app.Application sApp;
}
