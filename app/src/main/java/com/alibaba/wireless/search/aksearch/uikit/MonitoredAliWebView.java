/*
 * Web view that ties its vertical scrolling to a HeaderLayout partner. Finger moves seen during
 * touch interception and content scroll changes both become a signed delta passed to slide. slide
 * runs at most once per 10 ms. It moves a search-bar offset within minus the reference top margin
 * to zero and reports it to the partner. It then shrinks or restores the view's own top margin
 * within zero and that reference. The reference comes from the first nonzero margin in the layout
 * params the view receives, and until then both ranges are zero wide.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class MonitoredAliWebView extends AliWebView implements HeaderLayout.AppBarPartner {

    private HeaderLayout mPartner;
    private ViewGroup.MarginLayoutParams mLayoutParams;
    /**
     * Search-bar offset reported to the partner, kept within -topMargin to 0.
     */
    private int offset = 0;
    /**
     * Reference top margin and upper bound for the view's margin, fixed at the first nonzero
     * margin seen in setLayoutParams.
     */
    private int topMargin = 0;
    /**
     * Time in ms of the last slide pass let through by throttle; 0 means none yet.
     */
    private long preTime = 0;
    /**
     * Raw screen Y of the previous touch event, used to compute the delta of each move.
     */
    private float startY = 0;
    private MonitoredAliWebView webView;

    public MonitoredAliWebView(Context context) {
        super(context);
        init();
    }

    public MonitoredAliWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitoredAliWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Shared by every constructor; once a page finishes loading, the installed client re-measures
     * the view with unspecified width and height, so it reports its unconstrained desired size for
     * that page.
     */
    public void init() {
        webView = this;
        setWebViewClient(new AliWebViewClient(getContext()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                int width = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                MonitoredAliWebView.this.webView.measure(width, height);
            }
        });

    }

    @Override
    public int getLeadingItemOffset() {
        return getTop();
    }

    @Override
    public int getBottomItemOffset() {
        return getBottom();
    }

    @Override
    public void stopScroll() {
        flingScroll(0, 0);
    }

    /**
     * The partner may always start a header drag from this view, unlike with the delegate.
     */
    @Override
    public boolean canHeaderDrag() {
        return true;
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
     * Called by the framework and by slide; params must be MarginLayoutParams or the cast throws.
     * topMargin only updates while it is still 0, so later margins written by slide never move the
     * reference.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mLayoutParams = (ViewGroup.MarginLayoutParams) params;

        if (topMargin == 0) {
            topMargin = Math.max(mLayoutParams.topMargin, topMargin);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN starts a gesture and tells the partner. Each ACTION_MOVE passes the distance
        // since the last event, positive when the finger moves up (raw Y 500 then 470 gives 30),
        // then rebases startY. The super result is returned, so interception itself is unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getRawY();

                HeaderLayout partner = getPartner();
                if(partner != null) {
                    partner.onPartnerScrollStart();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                slide((int) (startY - y));
                startY = y;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Content scrolling also drives slide: scrolling from 200 to 230 gives dy 30, the same sign as
     * a finger moving up.
     */
    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
        super.OnScrollChanged(l, t, oldl, oldt);
        slide(t - oldt);
    }

    /**
     * Positive dy slides up. With topMargin 100, margin 100 and offset 0, dy 30 sets offset -30
     * and margin 70; a further dy 90 overshoots both ranges, so offset clamps to -100 and margin
     * to 0. Negative dy works back toward offset 0 and margin 100. Deltas rejected by throttle are
     * dropped, not accumulated.
     */
    private void slide(int dy) {
        if (mPartner == null || !throttle()) {
            return;
        }

        if (allowSearchBarSlideUp(dy) || allowSearchBarSlideDown(dy)) {
            if (overSearchBarOffset(dy)) {
                // On overshoot the value snaps to the end of its range in the direction of travel.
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

            // Reapplying the params makes the changed margin take effect in the next layout.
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
     * Lets at most one slide pass through every 10 ms; the first call always passes because
     * preTime starts at 0.
     */
    private boolean throttle() {
        long curTime = System.currentTimeMillis();
        if (preTime == 0 || curTime - preTime >= 10) {
            preTime = curTime;
            return true;
        } else {
            return false;
        }
    }

}
