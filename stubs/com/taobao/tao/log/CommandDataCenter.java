// Stand-in for the TLog logging SDK class CommandDataCenter: it would listen on the push channel
// for remote log commands. There is no push channel here, so it only keeps the context it was
// started with and no command ever arrives.
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;

public class CommandDataCenter {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
        Log.d("CommandDataCenter", "init: no push channel, no remote commands");
    }
}
