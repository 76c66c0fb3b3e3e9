package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.MicroModuleContext (not served): the
// verify-identity engine's context, which its modules start their screens through. No engine sets it up here, so it
// has no Context and starting a screen does nothing.

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.verifyidentity.module.MicroModule;

public class MicroModuleContext {
    public static synchronized com.alipay.mobile.verifyidentity.engine.MicroModuleContext getInstance() { if (sInstance == null) { sInstance = new MicroModuleContext(); } return sInstance; }
    private static com.alipay.mobile.verifyidentity.engine.MicroModuleContext sInstance;
    private Context context;
    public Context getContext() { return context; }
    /** Starts a module's screen from the engine's Context (none here). */
    public void startActivity(MicroModule module, Intent intent) {
        if (context != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
