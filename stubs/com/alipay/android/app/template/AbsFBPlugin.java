package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.AbsFBPlugin (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AbsFBPlugin {
    public boolean updateCSS(java.lang.String p0, java.lang.String p1) { return false; }
    public boolean updateAttr(java.lang.String p0, java.lang.String p1) { return false; }
    public boolean setRect(float p0, float p1, float p2, float p3) { return false; }
    public android.view.View createView(android.content.Context p0) { return null; }
    public boolean onLoadFinish() { return false; }
    // The plugin's node in the template engine and the engine view hosting it; no engine is here, so there are none.
    public long getNode() { return 0; }
    public com.braletro.FBView getHostFbView() { return null; }
}
