package com.alibaba.wireless.dpl.component.tab.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * The relative (start/end) compound-drawable setters that TextViewCompat's implementation hands
 * off to: each passes its arguments to the TextView method of the same name.
 */
public final class BoundItemClickListener {

    private BoundItemClickListener() {
    }

    public static void setCompoundDrawablesRelative(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        textView.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView textView, int start, int top, int end, int bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
}
