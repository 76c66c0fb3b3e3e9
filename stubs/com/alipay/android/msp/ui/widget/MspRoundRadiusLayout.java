package com.alipay.android.msp.ui.widget;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.widget.MspRoundRadiusLayout (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspRoundRadiusLayout extends android.widget.FrameLayout {
    public MspRoundRadiusLayout(android.content.Context context) { super(context); }
    public MspRoundRadiusLayout(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
