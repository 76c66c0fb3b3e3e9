// Stand-in for the IM SDK class PullToRefreshDummyHeadListView (com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView): an IM kit widget over the framework's ListView; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.refreshlist;

@SuppressWarnings("unchecked")
public class PullToRefreshDummyHeadListView extends com.alibaba.mobileim.fundamental.widget.DummyHeadListView {
    private Object onRefreshListener;
    private boolean showIndicator;
    private boolean disableScrollingWhileRefreshing;

    public PullToRefreshDummyHeadListView(android.content.Context context) {
        super(context);
    }

    public PullToRefreshDummyHeadListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowIndicator(boolean p0) {
        this.showIndicator = p0;
    }

    public void setDisableScrollingWhileRefreshing(boolean p0) {
        this.disableScrollingWhileRefreshing = p0;
    }

    public void resetHeadLayout() {
    }

    /** The list the pages fill: with no pull head here, this list itself. */
    public <T> T getRefreshableView() {
        return (T) this;
    }

    public void onRefreshComplete(boolean p0, boolean p1) {
    }

    private Object mode;

    public void setMode(Object p0) {
        this.mode = p0;
    }

    public void setOnRefreshListener(Object p0) {
        this.onRefreshListener = p0;
    }

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    /** The head's text while pulled, while refreshing, and when letting go would refresh. */
    public void setPullLabel(String label) {
        this.pullLabel = label;
    }

    public void setRefreshingLabel(String label) {
        this.refreshingLabel = label;
    }

    public void setReleaseLabel(String label) {
        this.releaseLabel = label;
    }
}
