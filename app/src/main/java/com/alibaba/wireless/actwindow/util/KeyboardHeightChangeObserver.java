/*
 * Tracks the height of the area hidden below an Activity's visible frame by listening to global
 * layouts of its decor view. The constructor reads the navigation bar height and an initial hidden
 * height, then builds one listener that recomputes the height on each layout and calls
 * onKeyboardHeightChanged only when the value differs from the last one. subscribe attaches that
 * listener and unSubscribe detaches the same object, so the two calls must be paired.
 */
package com.alibaba.wireless.actwindow.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class KeyboardHeightChangeObserver {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the last gap that was no larger than the navigation bar height. It is subtracted from
     * larger gaps so that the bar's own gap is not counted.
     */
    private int mDecorViewDelta = 0;

    /**
     * Holds the last reported height, starting with the constructor's reading. It is also returned
     * when the decor view is null.
     */
    private int mDecorViewInvisibleHeightPre;

    private Activity mActivity;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private int mNavHeight;

    public KeyboardHeightChangeObserver(final Activity activity) {
        this.mActivity = activity;
        // mNavHeight must be set before the first getDecorViewInvisibleHeight call below, because
        // that method compares against it.
        this.mNavHeight = getNavBarHeight();
        this.mDecorViewInvisibleHeightPre = getDecorViewInvisibleHeight(activity);
        this.mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGlobalLayout() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    int decorViewInvisibleHeightNow = KeyboardHeightChangeObserver.this.getDecorViewInvisibleHeight(activity);
                    // Equal readings are filtered out, so layouts with an unchanged height fire no
                    // callback. The stored value is updated before the callback runs.
                    if (decorViewInvisibleHeightNow != KeyboardHeightChangeObserver.this.mDecorViewInvisibleHeightPre) {
                        KeyboardHeightChangeObserver.this.mDecorViewInvisibleHeightPre = decorViewInvisibleHeightNow;
                        KeyboardHeightChangeObserver.this.onKeyboardHeightChanged(decorViewInvisibleHeightNow);
                    }

                }
            }
        };
    }

    public abstract void onKeyboardHeightChanged(int height);

    public void subscribe() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.mActivity.getWindow().getDecorView() != null) {
            // Window flag bit 512 is cleared when set, so subscribing changes the window's
            // attributes as a side effect.
            if ((this.mActivity.getWindow().getAttributes().flags & 512) != 0) {
                this.mActivity.getWindow().clearFlags(512);
            }

            this.mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.mOnGlobalLayoutListener);
        }
    }

    public void unSubscribe() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else if (this.mActivity.getWindow().getDecorView() != null) {
            this.mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.mOnGlobalLayoutListener);
        }
    }

    private int getNavBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            Resources resources = Resources.getSystem();
            // The dimen is looked up by name in the system resources. If it is absent, the id is 0
            // and the height stays 0, so any nonzero gap then counts as hidden height.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            int height = 0;
            if (resourceId != 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }

            return height;
        }
    }

    private int getDecorViewInvisibleHeight(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this, activity});
        } else {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return this.mDecorViewInvisibleHeightPre;
            } else {
                Rect outRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(outRect);
                // Example: with decor bottom 2340 and frame bottom 2214, delta is 126. With a nav
                // height of 126, that becomes the baseline and 0 is returned. A later frame bottom
                // of 1300 gives delta 1040, which is reported as 1040 - 126 = 914.
                int delta = Math.abs(decorView.getBottom() - outRect.bottom);
                // A gap no larger than the navigation bar is not the keyboard
                if (delta <= this.mNavHeight) {
                    this.mDecorViewDelta = delta;
                    return 0;
                } else {
                    return delta - this.mDecorViewDelta;
                }
            }
        }
    }

}
