// Stand-in for the class com.taobao.taolive.sdk.utils.EvoSecondsOnHelper of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.utils;

public class EvoSecondsOnHelper {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static EvoSecondsOnHelper sInstance;

    public EvoSecondsOnHelper() {
    }

    public static com.taobao.taolive.sdk.utils.EvoSecondsOnHelper getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.taolive.sdk.utils.EvoSecondsOnHelper ? (com.taobao.taolive.sdk.utils.EvoSecondsOnHelper) v : null;
    }

    public boolean isHitOdSecondsOn() {
        Object v = values.get("HitOdSecondsOn");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
