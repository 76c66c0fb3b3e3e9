/*
 * A ViewPager that can be locked so it ignores swipes: while isLocked is true, both touch
 * interception and touch handling return false, leaving the events to children and parents.
 * setLocked or toggleLock change the flag at any time.
 */
package com.alibaba.wireless.mediabrowser.page.preview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CompatViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;

    private boolean isLocked = false;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLocked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, ev});
        }
        // A locked pager never intercepts; when unlocked, an IllegalArgumentException from
        // ViewPager's interception is printed and the event is treated as not intercepted instead
        // of crashing.
        if (!isLocked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, event});
        }
        // Short-circuit: when locked, super.onTouchEvent is never called, so the pager neither
        // scrolls nor consumes the event.
        return !isLocked && super.onTouchEvent(event);

    }

    public void setLocked(boolean locked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, locked});
            return;
        }
        isLocked = locked;
    }

    public void toggleLock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Each call inverts the flag, so two calls in a row leave it unchanged.
        isLocked = !isLocked;
    }
}
