package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FlybirdWindowFrame {
    public boolean isNoBack() { return false; }
    public java.lang.String getmTpId() { return ""; }
    public int getWindowType() { return 0; }
    public Object getmWindowData() { return null; }
    public boolean isAjax() { return false; }
    public Object getmOnloadData() { return null; }
    public boolean getmContentView() { return false; }
    public Object getmTemplateContentData() { return null; }
    public java.lang.Object getmTplString() { return null; }
    public void setmContentView(android.view.View p0) { }
    public java.lang.String formatResult() { return ""; }
    public static java.lang.String getCallResult(java.lang.Object p0) { return ""; }
}
