package com.alipay.android.msp.ui.widget;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.widget.SystemDefaultDialog (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SystemDefaultDialog {
    public static java.lang.Object showDialog(android.app.Activity p0, java.lang.String p1, java.lang.String p2, android.content.DialogInterface.OnClickListener p3, java.lang.String p4, java.lang.Object p5) { return null; }
}
