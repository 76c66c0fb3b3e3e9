/*
 * Subclasses the platform WebView to add a check on whether the page can still scroll up or down,
 * worked out from the view's own scroll offset, range and extent. Touch interception is left to
 * the superclass.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ExtendedWebView extends WebView {
    /**
     * Shared by all instances; when InstrumentAPI.support reports a key for it, each method hands
     * its arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Direction below zero asks about scrolling up, anything else about scrolling down. With range
     * 1000 and extent 400 the scrollable distance is 600: offset 0 gives false upward and true
     * downward, while offset 599 already counts as the bottom and gives false.
     */
    public boolean canScrollVertical(int direction) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(direction)})).booleanValue();
        }
        int offset = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Content no taller than the view cannot scroll either way.
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            if (offset > 0) {
                return true;
            }
            return false;
        } else if (offset < range - 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, event})).booleanValue();
        }
        return super.onInterceptTouchEvent(event);
    }
    float mLastMotionY = 0;
    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExtendedWebView(Context context) {
        super(context);
    }
}
