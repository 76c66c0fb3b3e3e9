package com.alipay.android.app.template.view;

// Stand-in for the payment SDK enum com.alipay.android.app.template.view.StyleEnum (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum StyleEnum {
    MARGIN, PADDING, BORDER, BORDER_WIDTH, MARGIN_BOTTOM, POSITION_BOTTOM, PADDING_BOTTOM, BORDER_BOTTOM, MARGIN_LEFT, POSITION_LEFT, PADDING_LEFT, BORDER_LEFT, MARGIN_RIGHT, POSITION_RIGHT, PADDING_RIGHT, BORDER_RIGHT, MARGIN_TOP, POSITION_TOP, PADDING_TOP, BORDER_TOP;
    public static com.alipay.android.app.template.view.StyleEnum valuesOf(java.lang.String p0) { return null; }
    public int index;
}
