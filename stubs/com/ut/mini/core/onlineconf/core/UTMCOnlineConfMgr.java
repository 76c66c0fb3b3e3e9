// Stand-in for the UT user-tracking SDK class UTMCOnlineConfMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.onlineconf.core;

import com.ut.mini.core.onlineconf.UTConfCenterBiz;
import java.util.HashMap;
import java.util.Map;

public class UTMCOnlineConfMgr {
    private static final UTMCOnlineConfMgr INSTANCE = new UTMCOnlineConfMgr();
    private final java.util.List<UTMCOnlineConfBiz> bizs = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static UTMCOnlineConfMgr getInstance() {
        return INSTANCE;
    }

    public void addConfBiz(UTMCOnlineConfBiz biz) {
        if (biz != null && !bizs.contains(biz)) {
            bizs.add(biz);
        }
    }

    // There is no config server here: no configuration arrives, so the registered parts hear nothing.
    public void syncOnlineConfs() {
    }
}
