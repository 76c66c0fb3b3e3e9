// Stand-in for the AppMonitor statistics SDK class LogStoreMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.store;

public class LogStoreMgr {
    private static final LogStoreMgr INSTANCE = new LogStoreMgr();

    public static LogStoreMgr getInstance() {
        return INSTANCE;
    }

    public long dbCount() {
        return 0L;
    }

    public long memoryCount() {
        return 0L;
    }
}
