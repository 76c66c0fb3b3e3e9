/*
 * Event asking the result page to refresh, with flags to force the refresh and to force leaving
 * the page, both set only by constructors.
 */
package com.alibaba.wireless.newsearch.result.event;

/**
 * 刷新结果页事件
 */
public class ResultListEvent {

    private boolean forceRefresh;
    private boolean forcePageLeave;

    /**
     * With this constructor forcePageLeave keeps its default of false.
     */
    public ResultListEvent(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public ResultListEvent(boolean forceRefresh, boolean forcePageLeave) {
        this.forceRefresh = forceRefresh;
        this.forcePageLeave = forcePageLeave;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isForcePageLeave() {
        return forcePageLeave;
    }
}
