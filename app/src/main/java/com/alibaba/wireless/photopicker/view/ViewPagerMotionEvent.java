/*
 * A ViewPager whose touch interception and touch handling catch an IllegalArgumentException thrown
 * by the base class, print its stack trace and report the event as not handled. Each handler first
 * hands the call to the static ISurgeon in $surgeonFlag when InstrumentAPI.support accepts that
 * handler's key.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ViewPagerMotionEvent extends ViewPager {

    private static transient ISurgeon $surgeonFlag;

    public ViewPagerMotionEvent(Context context) {
        super(context);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, ev})).booleanValue();
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means this pager neither intercepts nor consumes the event, and the
            // exception goes no further than this method.
            e.printStackTrace();
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, event})).booleanValue();
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public ViewPagerMotionEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
