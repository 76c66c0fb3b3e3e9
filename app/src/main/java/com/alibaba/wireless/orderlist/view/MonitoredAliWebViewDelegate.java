/*
 * Links an AliWebView to a HeaderLayout so the search bar and the web view's container slide as
 * the H5 page scrolls. Scroll offsets arrive as H5MoveEvent posts on the EventBus. onEvent filters
 * them by purchase type, turns each absolute offset into a delta and passes it to slide, which
 * keeps the header offset between -topMargin and 0 and the container's top margin between 0 and
 * topMargin. setLayoutParams must run before events arrive, because slide reads the stored layout
 * params, and onDestory undoes the registration made in the constructor.
 */
package com.alibaba.wireless.orderlist.view;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.orderlist.event.H5MoveEvent;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * <p>实现搜索框随H5滚动移动功能的代理器</p>
 */
public class MonitoredAliWebViewDelegate implements HeaderLayout.AppBarPartner {
    private final AliWebView mWebView;
    private HeaderLayout mPartner;
    /**
     * Header displacement reported to the partner; slide keeps it within -topMargin to 0.
     */
    private int offset = 0;
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * The container's initial top margin, taken from the first layout params with a positive
     * margin; it bounds both slides.
     */
    private int topMargin = 0;
    private String purchaseType;
    private long preTime = 0;
    private int lastOffsetY = 0;

    public MonitoredAliWebViewDelegate(AliWebView webView, String purchaseType) {
        this.mWebView = webView;
        this.purchaseType = purchaseType;

        // 在这儿注册事件BUS
        EventBus.getDefault().register(this);

        if (webView == null) {
            return;
        }

        // Returning false leaves the touch to the web view; the listener only tells the partner
        // that a drag has begun.
        webView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mPartner != null) {
                    mPartner.onPartnerScrollStart();
                }
            }

            return false;
        });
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
        if (mWebView != null && !mWebView.isFinishing() && !mWebView.isDestroied()) {
            mWebView.flingScroll(0, 0);
        }

    }

    @Override
    public void scrollBy(int dx, int dy) {
        mWebView.scrollBy(dx, dy);
    }

    @Override
    public boolean canHeaderDrag() {
        return false;
    }

    @Override
    public HeaderLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(HeaderLayout partner) {
        this.mPartner = partner;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mWebView.setLayoutParams(layoutParams);
        mLayoutParams = (FrameLayout.LayoutParams) layoutParams;

        // Once this is nonzero, later calls from slide pass the reduced margin, and that margin
        // must not replace the original.
        if (topMargin == 0) {
            topMargin = Math.max(mLayoutParams.topMargin, topMargin);
        }
    }

    private void slide(final int offsetDis) {
        if (mPartner == null) {
            return;
        }

        if (!throttle()) {
            return;
        }

        // 判断TopBar是不是需要滑动
        if (allowSearchBarSlideUp(offsetDis) || allowSearchBarSlideDown(offsetDis)) {
            // With topMargin 100 and offset -30, a delta of 30 gives -60, which is in range, so
            // offset becomes -60. A delta of 120 would reach -150, so offset is clamped to -100.
            if (overSearchBarOffset(offsetDis)) {
                offset = offsetDis > 0 ? -topMargin : 0;
            } else {
                offset -= offsetDis;
            }

            if (mPartner != null) {
                mPartner.onPartnerScrolled(offsetDis, offset != Integer.MAX_VALUE, offset);
            }

        }

        // 判断容器是不是需要滑动
        if (allowContainerSlideUp(offsetDis) || allowContainerSlideDown(offsetDis)) {
            // At a margin of 70, a delta of 30 gives 40. A delta of 90 would drop below 0, so the
            // margin snaps to 0. A delta of -50 would pass topMargin, so the margin snaps back to
            // topMargin.
            if (overContainerMargin(offsetDis)) {
                mLayoutParams.topMargin = offsetDis > 0 ? 0 : topMargin;
            } else {
                mLayoutParams.topMargin -= offsetDis;
            }
            setLayoutParams(mLayoutParams);
        }
    }

    private boolean allowContainerSlideUp(int offsetDis) {
        return !(offsetDis <= 0 || mLayoutParams.topMargin < 0);
    }

    private boolean overContainerMargin(int offsetDis) {
        return !(mLayoutParams.topMargin - offsetDis >= 0 && mLayoutParams.topMargin - offsetDis <= topMargin);
    }

    private boolean allowContainerSlideDown(int offsetDis) {
        return !(offsetDis >= 0 || mLayoutParams.topMargin > topMargin);
    }

    private boolean allowSearchBarSlideUp(int offsetDis) {
        return !(offsetDis <= 0 || offset < -topMargin);
    }

    private boolean overSearchBarOffset(int offsetDis) {
        return !((offset - offsetDis) >= -topMargin && (offset - offsetDis) <= 0);
    }

    private boolean allowSearchBarSlideDown(int offsetDis) {
        return !(offsetDis >= 0 || offset > 0);
    }


    private boolean throttle() {
        long now = System.currentTimeMillis();
        // Drops events that arrive less than 5 ms after the last accepted one.
        if (preTime != 0 && now - preTime < 5) {
            return false;
        }

        preTime = now;
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(H5MoveEvent event) {
        if (!purchaseType.equals(event.action)) {
            return;
        }
        int dif = event.offsetY - lastOffsetY;
        // Offsets above 500 are ignored and do not update lastOffsetY, so the next accepted delta
        // covers everything since the last accepted event.
        if (event.offsetY < 50) {
            slide(dif);
        } else {
            if (event.offsetY > 500) {
                return;
            }

            slide(dif);
        }

        lastOffsetY = event.offsetY;
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }
}
