package com.alibaba.wireless.video.tool.practice.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that scrolls its content by itself, one pixel every scroll-rate
 * milliseconds, starting after a first delay; at the bottom it starts again from the top when
 * looping, otherwise it stops. Auto scrolling is off until setAutoToScroll(true).
 */
public class AutoScrollView extends ScrollView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoToScroll;
    private boolean scrollLoop;
    private int firstTimeScroll;
    private int scrollRate = 20;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!autoToScroll) {
                return;
            }
            int max = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            if (max <= 0) {
                handler.postDelayed(this, scrollRate);
                return;
            }
            if (getScrollY() >= max) {
                if (!scrollLoop) {
                    return;
                }
                scrollTo(0, 0);
            } else {
                scrollBy(0, 1);
            }
            handler.postDelayed(this, scrollRate);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoToScroll(boolean autoToScroll) {
        this.autoToScroll = autoToScroll;
        handler.removeCallbacks(scrollStep);
        if (autoToScroll) {
            handler.postDelayed(scrollStep, firstTimeScroll);
        }
    }

    /** Milliseconds before the first step. */
    public void setFistTimeScroll(int firstTimeScroll) {
        this.firstTimeScroll = firstTimeScroll;
    }

    /** Milliseconds between two one-pixel steps. */
    public void setScrollRate(int scrollRate) {
        this.scrollRate = scrollRate;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /** Back to the top; auto scrolling goes on from there when it is on. */
    public void setScrolledToTop(boolean scrolledToTop) {
        if (scrolledToTop) {
            scrollTo(0, 0);
            setAutoToScroll(autoToScroll);
        }
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        handler.removeCallbacks(scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
