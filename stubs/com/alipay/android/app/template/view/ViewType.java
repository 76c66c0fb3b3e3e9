package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.ViewType (not served): the members that the app calls.

public enum ViewType {
    select, input, checkbox, dragList, templatelist, progresswheel, div, nav, body, p, span, marquee, button, img, password, text, payword, month, num, label, form, a, option, dialog;
}
