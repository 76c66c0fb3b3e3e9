/*
 * A web view built on AliWebView that also implements PopHybrid and adds one stored flag,
 * isGlobal. Every constructor and onDraw hand their arguments straight to the superclass, so the
 * only behaviour added here is holding that flag.
 */
package com.alibaba.wireless.actwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alibaba.wireless.ut.extra.webtrace.PopHybrid;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.Map;

public class PopWebView extends AliWebView implements PopHybrid {

    public PopWebView(Context context) {
        super(context);
    }

    public PopWebView(Context context, Map<String, String> params) {
        super(context, params);
    }

    public PopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts as false. In this class only setGlobal writes it and only isGlobal reads it, so what
     * it means is decided by callers.
     */
    private boolean isGlobal;

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }
}
