/*
 * A ViewPager that ignores touches while it has no pages and prints index, argument and
 * null-pointer errors from the stock touch handling instead of throwing them. It can also turn
 * pages on a timer. Auto-play posts one runnable on a SafeHandler bound to the main looper; each
 * run moves one page forward, wrapping to the first, and posts itself again after intervalTime.
 * isRunning and runnable together track the loop, and the runnable clears isRunning when the
 * adapter no longer has at least two pages.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public class SafeViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SafeViewPager";
    /**
     * Because the handler is bound to the main looper, page changes run on the UI thread whichever
     * thread starts auto-play.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Sets the delay in milliseconds between page changes; it stays at 10 seconds until
     * startAutoPlay(long) sets it.
     */
    private long intervalTime = 10000;
    private boolean isRunning;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, ev});
        }
        // With no pages, the event is consumed without reaching the superclass.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return true;
        } else if (getAdapter() == null || getAdapter().getCount() == 0) {
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
        // After a caught exception the event still counts as handled.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, ev});
        }
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return true;
        } else if (getAdapter() == null || getAdapter().getCount() == 0) {
            return true;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
        return true;
    }

    public void startAutoPlay(long intervalTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, intervalTime});
            return;
        }
        // The new interval applies to later ticks. If the loop is already running, startAutoPlay()
        // returns early and the tick already pending keeps its old delay.
        this.intervalTime = intervalTime;
        startAutoPlay();
    }

    public void stopAutoPlay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (runnable != null) {
            AppLog.errorText(TAG, "stopAutoPlay " + hashCode());
            handler.removeCallbacks(runnable);
            runnable = null;
            isRunning = false;
        }
    }

    public void startAutoPlay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // A second start while the loop runs is ignored, so no second runnable is queued.
        if (isRunning) return;
        // Any runnable left by an ended loop must be dropped first, because start() builds a new
        // one only when runnable is null.
        stopAutoPlay();
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            AppLog.errorText(TAG, "startAutoPlay no item " + hashCode());
            return;
        }
        if (adapter.getCount() <= 1) {
            AppLog.errorText(TAG, "startAutoPlay single item " + hashCode());
            return;
        }
        AppLog.errorText(TAG, "startAutoPlay " + hashCode());
        start();
        // The first page change comes after a full interval, not at once.
        handler.postDelayed(runnable, intervalTime);
        isRunning = true;
    }

    private void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // This only creates the runnable; startAutoPlay does the posting.
        if (runnable != null) return;
        runnable = new Runnable() {
            @Override
            public final void run() {
                AppLog.errorText(TAG, "autoPlay running " + SafeViewPager.this.hashCode());
                PagerAdapter adapter = getAdapter();
                if (adapter == null) {
                    isRunning = false;
                    return;
                }
                // If the adapter shrinks to one page or is removed, the loop ends without
                // reposting and isRunning is cleared so a later start can begin it again.
                if (adapter.getCount() <= 1) {
                    isRunning = false;
                    return;
                }
                int max = getAdapter().getCount() - 1;
                int currentItem = getCurrentItem();
                // With three pages the order is 0, 1, 2, 0, and so on.
                setCurrentItem(currentItem < max ? (currentItem + 1) : 0, true);
                handler.postDelayed(runnable, intervalTime);
            }
        };
    }
}
