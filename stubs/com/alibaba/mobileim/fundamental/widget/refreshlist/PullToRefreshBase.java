// Stand-in for the IM SDK class PullToRefreshBase (com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.refreshlist;

public class PullToRefreshBase {
    /** Told when the list is pulled down (refresh) or up (load more). */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /** Which way the list may be pulled to refresh. */
    public enum Mode {
        PULL_DOWN_TO_REFRESH
    }
}
