// Stand-in for the ACCS push-channel SDK class UTMini: its usage statistics, written to the log.
package com.taobao.accs.utl;

import android.util.Log;

import java.util.Map;

public class UTMini {

    private static final UTMini INSTANCE = new UTMini();

    public static UTMini getInstance() {
        return INSTANCE;
    }

    public void commitEvent(int eventId, String page, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        Log.d("UTMini", eventId + " " + page + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }
}
