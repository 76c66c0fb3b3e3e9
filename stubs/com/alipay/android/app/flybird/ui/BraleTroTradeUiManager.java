package com.alipay.android.app.flybird.ui;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.BraleTroTradeUiManager (not served): the members that the app calls.

public class BraleTroTradeUiManager {
    public static void getInstance() { }
}
