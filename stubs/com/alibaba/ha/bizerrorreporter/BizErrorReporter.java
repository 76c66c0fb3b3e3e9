// Stand-in for the high-availability business-error reporter class BizErrorReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {
    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule bizErrorModule) {
        Log.d("BizErrorReporter", "send: " + String.valueOf(context) + ", " + String.valueOf(bizErrorModule));
    }
}
