package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.SystemDefaultDialog (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SystemDefaultDialog {
    public static java.lang.Object showDialog(android.app.Activity p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, android.content.DialogInterface.OnClickListener p4, java.lang.String p5, android.content.DialogInterface.OnClickListener p6) { return null; }
}
