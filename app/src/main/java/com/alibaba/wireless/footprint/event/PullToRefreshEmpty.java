/*
 * Event payload carrying one flag that says whether pull-to-refresh is enabled.
 */
package com.alibaba.wireless.footprint.event;

public class PullToRefreshEmpty {
    public boolean pullToRefreshEnabled;

    public PullToRefreshEmpty(boolean pullToRefreshEnabled) {
        this.pullToRefreshEnabled = pullToRefreshEnabled;
    }
}
