/*
 * A ViewPager that ignores all touch input. Because onInterceptTouchEvent returns false, every
 * gesture stays with the child pages, and because onTouchEvent returns false, the pager never
 * consumes one itself, so drags never change the page. Pages can still change through ViewPager's
 * own setCurrentItem.
 */
package com.alibaba.wireless.mellerel.uikit.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNIndexViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;

    public WNIndexViewPager(Context context) {
        super(context);
    }

    public WNIndexViewPager(Context content, AttributeSet attributeSet) {
        super(content, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, ev});
        }
        // swiping between pages is disabled
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, ev});
        }
        // Never intercepting also means a drag that starts on a page is not taken over for paging.
        return false;
    }
}
