// Stand-in for the UT user-tracking SDK class UTMCOnlineConfMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.onlineconf.core;

import com.ut.mini.core.onlineconf.UTConfCenterBiz;
import java.util.HashMap;
import java.util.Map;

public class UTMCOnlineConfMgr {
    private final Map<String, Object> values = new HashMap<>();
    private static final UTMCOnlineConfMgr INSTANCE = new UTMCOnlineConfMgr();

    public static UTMCOnlineConfMgr getInstance() {
        return INSTANCE;
    }

    public void addConfBiz(UTConfCenterBiz uTConfCenterBiz) {
        values.put("confBiz", uTConfCenterBiz);
    }

    public void syncOnlineConfs() {
    }
}
