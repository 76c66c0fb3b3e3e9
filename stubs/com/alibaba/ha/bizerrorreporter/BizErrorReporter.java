// Stand-in for the high-availability business-error reporter class BizErrorReporter: sends business errors. There is no server here: each error goes to the log.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {
    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    // There is no server here: the error goes to the log.
    public void send(Context context, BizErrorModule module) {
        if (module != null) {
            Log.w("BizErrorReporter", String.valueOf(module), module.throwable);
        }
    }
}
