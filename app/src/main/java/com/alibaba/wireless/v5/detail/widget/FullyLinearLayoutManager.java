package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A linear layout manager that measures its list to the size of all its items, so a list with
 * wrap_content sizes itself when it sits inside another scrolling container (the detail page's
 * shop offers row).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
