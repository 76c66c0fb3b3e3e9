package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK's jump engine that com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine.getMspJump() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IJumpEngine {
    public void share(android.app.Activity p0, java.lang.Object p1) { android.util.Log.d("IJumpEngine", "share: " + p1); }
}
