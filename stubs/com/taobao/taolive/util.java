// Stand-in for the class com.taobao.taolive.util of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive;

public class util {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public util() {
    }

    public static boolean checkIsCameraSupport(int p0, int p1) {
        return false;
    }

    // No GL device here: no texture is made, id 0.
    public static int generateTexture(int p0) {
        return 0;
    }

    public static <T> T getPreferredResolution(java.lang.Object[] p0, java.lang.Object p1, java.lang.Object p2, int p3) {
        return null;
    }

    public static <T> T mapCameraSizeList2MSizeArray(java.util.List p0) {
        return null;
    }
}
