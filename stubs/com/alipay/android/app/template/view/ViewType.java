package com.alipay.android.app.template.view;

// Stand-in for the payment SDK enum com.alipay.android.app.template.view.ViewType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum ViewType {
    select, input, checkbox, dragList, templatelist, progresswheel, div, nav, body, p, span, marquee, button, img, password, text, payword, month, num, label, form, a, option, dialog;
}
