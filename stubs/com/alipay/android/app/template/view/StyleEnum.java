package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.StyleEnum (not served): the members that the app calls.

public class StyleEnum {
    public static final java.lang.String MARGIN = "MARGIN";
    public static final java.lang.String PADDING = "PADDING";
    public static final java.lang.String BORDER = "BORDER";
    public static final java.lang.String BORDER_WIDTH = "BORDER_WIDTH";
    public static final java.lang.String MARGIN_BOTTOM = "MARGIN_BOTTOM";
    public static final java.lang.String POSITION_BOTTOM = "POSITION_BOTTOM";
    public static final java.lang.String PADDING_BOTTOM = "PADDING_BOTTOM";
    public static final java.lang.String BORDER_BOTTOM = "BORDER_BOTTOM";
    public static final java.lang.String MARGIN_LEFT = "MARGIN_LEFT";
    public static final java.lang.String POSITION_LEFT = "POSITION_LEFT";
    public static final java.lang.String PADDING_LEFT = "PADDING_LEFT";
    public static final java.lang.String BORDER_LEFT = "BORDER_LEFT";
    public static final java.lang.String MARGIN_RIGHT = "MARGIN_RIGHT";
    public static final java.lang.String POSITION_RIGHT = "POSITION_RIGHT";
    public static final java.lang.String PADDING_RIGHT = "PADDING_RIGHT";
    public static final java.lang.String BORDER_RIGHT = "BORDER_RIGHT";
    public static final java.lang.String MARGIN_TOP = "MARGIN_TOP";
    public static final java.lang.String POSITION_TOP = "POSITION_TOP";
    public static final java.lang.String PADDING_TOP = "PADDING_TOP";
    public static final java.lang.String BORDER_TOP = "BORDER_TOP";
    public static com.alipay.android.app.template.view.StyleEnum valuesOf(java.lang.String p0) { return null; }
    public java.lang.Object index;
}
