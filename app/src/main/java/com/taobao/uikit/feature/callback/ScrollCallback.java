/*
 * Paired hooks around onScrollChanged, which gets new and old scroll offsets, and around
 * computeScroll.
 */
package com.taobao.uikit.feature.callback;

/**
 * 滚动相关
 */
public interface ScrollCallback {

    /**
     * 滚动事件
     */
    public void beforeOnScrollChanged(int l, int t, int oldl, int oldt);

    public void afterOnScrollChanged(int l, int t, int oldl, int oldt);

    public void beforeComputeScroll();

    public void afterComputeScroll();

}
