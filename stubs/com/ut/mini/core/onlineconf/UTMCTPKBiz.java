// Stand-in for the UT user-tracking SDK class UTMCTPKBiz: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.onlineconf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTMCTPKBiz {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static UTConfCenterBiz getInstance() {
        Object v = STATIC_VALUES.get("instance");
        return v instanceof UTConfCenterBiz ? (UTConfCenterBiz) v : null;
    }
}
