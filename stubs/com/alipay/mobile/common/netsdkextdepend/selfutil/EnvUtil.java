package com.alipay.mobile.common.netsdkextdepend.selfutil;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.
// The context is the application this process runs.

public class EnvUtil {
    public static android.content.Context getContext() {
        return android.app.ActivityThread.currentApplication();
    }
}
