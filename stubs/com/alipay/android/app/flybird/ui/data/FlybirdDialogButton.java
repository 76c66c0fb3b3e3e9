package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.data.FlybirdDialogButton (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FlybirdDialogButton {
    public java.lang.String text;
    public com.alipay.android.app.flybird.ui.event.FlybirdActionType action;
}
