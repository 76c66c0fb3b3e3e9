package com.alipay.android.msp.utils;

import android.content.Context;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.H5Utils: the screen height in pixels.
public class H5Utils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
