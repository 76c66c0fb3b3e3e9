package com.alipay.android.msp.core.callback;

// Stand-in for the payment SDK interface com.alipay.android.msp.core.callback.ImageLoadCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface ImageLoadCallback {
    void onLoadSuccess(int p0, int p1, java.lang.Object p2);
    void onLoadFailure(int p0, int p1, java.lang.Object p2);
}
