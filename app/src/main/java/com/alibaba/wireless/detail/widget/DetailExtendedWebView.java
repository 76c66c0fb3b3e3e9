/*
 * Holds one MyExtendedWebView that fills this frame and passes reload, scroll-position queries and
 * scroll commands on to it. The inner view is created inside a catch of Throwable. If creation
 * fails, the frame stays empty, commands do nothing, the getters return 0, and getRealWebView
 * returns null. The top and bottom checks are built on the two getters, so with no inner view both
 * report true.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.wireless.zenlarex.web.AliWebView;

public class DetailExtendedWebView extends FrameLayout{

    private MyExtendedWebView mWebview;

    public DetailExtendedWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        try {
            mWebview = new MyExtendedWebView(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mWebview != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView(mWebview, params);
        }
    }

    public void reload() {
        if (mWebview != null) {
            mWebview.reload();
        }
    }

    public AliWebView getRealWebView() {
        // Callers must handle null, because creation of the inner view may have failed.
        return mWebview;
    }



    public void setWebChromeClient (WebChromeClient client) {

    }

    public int getWebViewScrollY() {
        if (mWebview == null) {
            return 0;
        }
        return mWebview.getWebPageScrollY();
    }

    public int getContentHeight() {
        if (mWebview == null) {
            return 0;
        }
        return mWebview.getWebPageHeight();
    }

    // 判断是否到达顶部
    public boolean isReachTop() {
        int scrollY = getWebViewScrollY();
        // Returns true when no inner view exists, because the getter then returns 0.
        return scrollY == 0;
    }

    // 判断是否已经到达底部
    public boolean isReachBottom() {
        int scrollY = getWebViewScrollY();
        int height = getContentHeight();
        // Counts as the bottom within 5 units. For example, height 1000 with scrollY 996 is true,
        // and scrollY 994 is false.
        if (scrollY >= height || (height - scrollY) <= 5) {
            return true;
        } else {
            return false;
        }
    }

    // 设置滑动有效还是无效
    public void setScrollEnabled(boolean enable) {
        // Like the getters, a failed creation makes this a no-op.
        if (mWebview != null) {
            mWebview.setScrollEnabled(enable);
        }
    }

    // 滑动到顶部
    public void scrollToTop() {
        if (mWebview != null) {
            mWebview.scrollToWebPageTop();
        }
    }

    // 滑动到底部
    public void scrollToBottom() {
        if (mWebview != null) {
            mWebview.scrollToWebPageBottom();
        }
    }

}
