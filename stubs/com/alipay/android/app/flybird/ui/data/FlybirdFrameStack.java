package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.data.FlybirdFrameStack (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FlybirdFrameStack {
    public static void clearWin() { }
    public void clearDataStack() { }
    public boolean getCurrentDefaultWindow() { return false; }
    public com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame peekFrame() { return null; }
    public void addDataSourceObserver(Object p0) { }
    public boolean popTopWindowFrame() { return false; }
}
