package com.alipay.android.app.template.view.widget;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.widget.TemplateDragList (not served): the members that the app calls.

public class TemplateDragList {

    public static class Payment {
        public android.view.View view;
        public java.lang.CharSequence payment;
    }
}
