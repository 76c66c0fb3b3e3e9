package com.alipay.android.app.flybird.ui;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.BraleTroTradeUiManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BraleTroTradeUiManager {
    public static synchronized com.alipay.android.app.flybird.ui.BraleTroTradeUiManager getInstance() { if (sInstance == null) { sInstance = new BraleTroTradeUiManager(); } return sInstance; }
    private static com.alipay.android.app.flybird.ui.BraleTroTradeUiManager sInstance;
    public void getWindowManager(int p0) { }
}
