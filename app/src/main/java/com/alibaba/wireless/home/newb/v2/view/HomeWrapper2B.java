/*
 * Holds the 2.0B home content as a plain FrameLayout; its three constructors only pass their
 * arguments to FrameLayout and add no layout or touch behavior of their own.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 2.0B容器
 */
public class HomeWrapper2B extends FrameLayout {

    public static final String TAG = "HomeWrapper2B";

    public HomeWrapper2B(Context context) {
        super(context);
    }

    public HomeWrapper2B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWrapper2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
