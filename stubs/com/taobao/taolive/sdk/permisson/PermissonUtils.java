// Stand-in for the class com.taobao.taolive.sdk.permisson.PermissonUtils of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.permisson;

public class PermissonUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static boolean onRequestPermission;

    public PermissonUtils() {
    }

    public static java.lang.Object checkFloatWindowPermisson(android.content.Context p0, com.taobao.taolive.sdk.permisson.PermissonUtils.IPermissonCheckListener p1) {
        return null;
    }

    public static void clearListener() {
    }

    public static boolean shouldRequestOverlays(android.content.Context p0) {
        return false;
    }

    public static void updateOverlaysDeniedTime(android.content.Context p0) {
    }

    public static boolean watingForFloatWindowPermisson() {
        return false;
    }

    public static interface IPermissonCheckListener {

        void onDenied();

        void onGranted();
    }
}
