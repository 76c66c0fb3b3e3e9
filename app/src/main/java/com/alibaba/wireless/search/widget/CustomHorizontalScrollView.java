/*
 * A HorizontalScrollView that passes each scroll-position change to one registered callback and
 * stops intercepting touches while disabled. Each method first offers its call to the ISurgeon
 * handler under its own id ("1" to "3") and skips its own body when that handler accepts.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Single listener: setting a new one replaces the old, and null stops notifications.
     */
    private OnScrollCallback mOnScrollCallback;

    public void setOnMyHorizontalScrollListener(OnScrollCallback scrollCallback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, scrollCallback});
            return;
        }
        this.mOnScrollCallback = scrollCallback;
    }

    public CustomHorizontalScrollView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(android.content.Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ev});
        }
        // While disabled, returning false lets touches pass to children instead of starting a
        // horizontal drag.
        if (isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, l, t, oldl, oldt});
            return;
        }
        // super runs first, so the view's own scroll handling is finished before the callback sees
        // the new offset l and the old offset oldl.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mOnScrollCallback != null) {
            this.mOnScrollCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollCallback {
        void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt);
    }
}
