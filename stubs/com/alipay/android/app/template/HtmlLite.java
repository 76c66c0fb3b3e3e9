package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.HtmlLite (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HtmlLite {

    public static class E {
        public java.util.List<E> children;
        public java.lang.String tag;
        public java.util.Map<java.lang.String, java.lang.String> props;
        public java.lang.String text;
    }
}
