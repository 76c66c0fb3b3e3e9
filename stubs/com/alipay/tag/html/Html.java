package com.alipay.tag.html;

// Stand-in for the payment SDK class com.alipay.tag.html.Html (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Html {
    public static java.lang.CharSequence fromHtml(java.lang.String p0, java.lang.String p1) { return null; }
}
