package com.alipay.android.app.template.anim;

// Stand-in for the payment SDK class com.alipay.android.app.template.anim.ITemplateAnimator (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ITemplateAnimator {
    public void requestLayout(int p0, android.view.View p1) { }
    public void checkAndAddHolder(java.lang.String p0, java.lang.Object p1, boolean p2) { }
}
