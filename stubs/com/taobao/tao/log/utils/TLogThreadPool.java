// Stand-in for the TLog logging SDK class TLogThreadPool: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.utils;

import android.util.Log;

public class TLogThreadPool {
    private static final TLogThreadPool INSTANCE = new TLogThreadPool();

    public static TLogThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Object value) {
        Log.d("TLogThreadPool", "execute: " + String.valueOf(value));
    }
}
