// Stand-in for the TLog logging SDK class TLogThreadPool: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.utils;

public class TLogThreadPool {
    private static final TLogThreadPool INSTANCE = new TLogThreadPool();

    public static TLogThreadPool getInstance() {
        return INSTANCE;
    }
}
