/*
 * Gives any AliWebView the header coupling of MonitoredAliWebView without subclassing it. The
 * constructor attaches a touch listener that notifies the partner on each ACTION_DOWN. On API 23
 * and up it also attaches a scroll listener that feeds each vertical scroll delta to slide. slide
 * uses the same clamped offset and margin logic, throttled to 20 ms. It reads mLayoutParams, so
 * this object's setLayoutParams has to run before scrolling starts with a partner set. The partner
 * cannot start a header drag here.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class MonitoredAliWebViewDelegate implements HeaderLayout.AppBarPartner {

    private HeaderLayout mPartner;
    private FrameLayout.LayoutParams mLayoutParams;
    private int offset = 0;
    private int topMargin = 0;
    private long preTime = 0;
    private final AliWebView mWebView;

    public MonitoredAliWebViewDelegate(AliWebView webView) {
        this.mWebView = webView;

        // With no view nothing is attached, so no events ever reach slide.
        if(webView == null) return;

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN &&
                        mPartner != null) {
                    mPartner.onPartnerScrollStart();
                }
                // Returning false leaves the event to the web view's own handling.
                return false;
            }
        });
        // View.setOnScrollChangeListener exists only from API 23; below it the partner gets scroll
        // starts but no deltas.
        if(Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    slide(scrollY - oldScrollY);
                }
            });
        }
    }

    @Override
    public boolean canHeaderDrag() {
        // Unlike MonitoredAliWebView, the partner may not start a header drag from this view.
        return false;
    }

    @Override
    public int getLeadingItemOffset() {
        return mWebView.getTop();
    }

    @Override
    public int getBottomItemOffset() {
        return mWebView.getBottom();
    }

    @Override
    public void stopScroll() {
        // A zero fling ends a running fling; it is skipped on a view that is finishing or destroyed.
        if (mWebView != null && !mWebView.isFinishing() && !mWebView.isDestroied()) {
            mWebView.flingScroll(0, 0);
        }
    }
    /**
     * Lets the partner scroll the wrapped web view's content directly.
     */
    @Override
    public void scrollBy(int x, int y) {
        mWebView.scrollBy(x, y);
    }

    @Override
    public HeaderLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(HeaderLayout partner) {
        mPartner = partner;
    }

    /**
     * Applies params to the wrapped view and keeps them for slide; they must be
     * FrameLayout.LayoutParams or the cast throws. The first nonzero margin becomes the fixed
     * reference topMargin.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWebView.setLayoutParams(params);
        mLayoutParams = (FrameLayout.LayoutParams) params;

        if (topMargin == 0) {
            topMargin = Math.max(mLayoutParams.topMargin, topMargin);
        }
    }

    /**
     * Example with topMargin 80: dy 50 from offset 0 and margin 80 gives offset -50 and margin 30.
     * A following dy -100 overshoots both ranges, so offset snaps to 0 and margin back to 80.
     */
    private void slide(int dy) {

        if (mPartner == null || !throttle()) {
            return;
        }

        if (allowSearchBarSlideUp(dy) || allowSearchBarSlideDown(dy)) {
            if (overSearchBarOffset(dy)) {
                offset = dy > 0 ? -1 * topMargin : 0;
            } else {
                offset = offset - dy;
            }

            mPartner.onPartnerScrolled(dy, offset != Integer.MAX_VALUE, offset);
        }

        if (allowContainerSlideUp(dy) || allowContainerSlideDown(dy)) {
            if (overContainerMargin(dy)) {
                mLayoutParams.topMargin = dy > 0 ? 0 : topMargin;
            } else {
				mLayoutParams.topMargin = mLayoutParams.topMargin - dy;
            }

            setLayoutParams(mLayoutParams);
        }
    }

    private boolean allowContainerSlideUp(int dy) {
        return dy > 0 && mLayoutParams.topMargin >= 0;
    }

    private boolean overContainerMargin(int dy) {
        return mLayoutParams.topMargin - dy < 0
                || mLayoutParams.topMargin - dy > topMargin;
    }

    private boolean allowContainerSlideDown(int dy) {
        return dy < 0 && mLayoutParams.topMargin <= topMargin;
    }


    private boolean allowSearchBarSlideUp(int dy) {
        return dy > 0 && offset >= -1 * topMargin;
    }

    private boolean overSearchBarOffset(int dy) {
        return offset - dy < -1 * topMargin || offset - dy > 0;
    }

    private boolean allowSearchBarSlideDown(int dy) {
        return dy < 0 && offset <= 0;
    }

    /**
     * At most one slide pass per 20 ms; a delta arriving sooner is dropped.
     */
    private boolean throttle() {
        long curTime = System.currentTimeMillis();
        if (preTime == 0 || curTime - preTime >= 20) {
            preTime = curTime;
            return true;
        } else {
            return false;
        }
    }

}
