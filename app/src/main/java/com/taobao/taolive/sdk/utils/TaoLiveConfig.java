// Stand-in for the class com.taobao.taolive.sdk.utils.TaoLiveConfig of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.utils.TaoLiveConfig (app/src/main/java/com/taobao/taolive/utils/TaoLiveConfig.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.sdk.utils;

import com.taobao.taolive.utils.*;

public class TaoLiveConfig extends com.taobao.taolive.utils.TaoLiveConfig {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public static boolean isRealsePlayer() {
        Object v = S_VALUES.get("RealsePlayer");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static boolean useNewPlayer() {
        return false;
    }
}
