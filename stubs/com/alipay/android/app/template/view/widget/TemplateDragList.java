package com.alipay.android.app.template.view.widget;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.widget.TemplateDragList (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateDragList {

    public static class Payment {
        public android.view.View view;
        public java.lang.CharSequence payment;
    }
}
