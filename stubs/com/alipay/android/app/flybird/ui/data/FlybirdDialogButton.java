package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.data.FlybirdDialogButton (not served): the members that the app calls.

public class FlybirdDialogButton {
    public java.lang.String text;
    public com.alipay.android.app.flybird.ui.event.FlybirdActionType action;
}
