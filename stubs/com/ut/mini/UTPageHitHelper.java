// Stand-in for the UT user-tracking SDK class UTPageHitHelper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTPageHitHelper {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addPageChangerListener(Object value) {
        STATIC_VALUES.put("pageChangerListener", value);
    }

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public interface PageChangeListener {
    }

    public static class UTPageStateObject {
    }
}
