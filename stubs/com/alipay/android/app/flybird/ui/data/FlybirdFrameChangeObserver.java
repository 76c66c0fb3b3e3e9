package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK interface com.alipay.android.app.flybird.ui.data.FlybirdFrameChangeObserver (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface FlybirdFrameChangeObserver {
    void executeOnloadAction(com.alipay.android.app.flybird.ui.event.FlybirdActionType p0);
    void onDataChange(com.alipay.android.app.flybird.ui.data.FlybirdFrameStack p0, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p1, boolean p2) throws com.alipay.android.app.exception.AppErrorException;
}
