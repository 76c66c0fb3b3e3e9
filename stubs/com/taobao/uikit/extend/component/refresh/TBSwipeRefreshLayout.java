// Stand-in for the UI kit class TBSwipeRefreshLayout: only what the app calls.
package com.taobao.uikit.extend.component.refresh;

public class TBSwipeRefreshLayout extends android.view.ViewGroup {
    public TBSwipeRefreshLayout(android.content.Context context) {
        super(context);
    }

    public TBSwipeRefreshLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TBSwipeRefreshLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void enableLoadMore(boolean arg0) { }
    public void enablePullRefresh(boolean arg0) { }
    private TBRefreshHeader mRefreshHeader;
    public TBRefreshHeader getRefresHeader() {
        if (mRefreshHeader == null) {
            mRefreshHeader = new TBRefreshHeader();
            mRefreshHeader.refreshView = new com.taobao.uikit.feature.features.internal.pullrefresh.RefreshHeadView(getContext());
        }
        return mRefreshHeader;
    }
    public void setDragRate(float arg0) { }
    public void setHeaderView(com.taobao.uikit.extend.component.refresh.TBOldRefreshHeader arg0) { }
    public void setLoadMore(boolean arg0) { }
    public Object setOnPullRefreshListener(Object arg0) { return null; }
    public Object setOnPushLoadMoreListener(Object arg0) { return null; }
    public void setRefreshing(boolean arg0) { }
    public interface OnPullRefreshListener {
        default void onPullDistance(int distance) { }
        default void onRefresh() { }
        default void onRefreshStateChanged(com.taobao.uikit.extend.component.refresh.TBRefreshHeader.RefreshState oldState, com.taobao.uikit.extend.component.refresh.TBRefreshHeader.RefreshState newState) { }
    }
    public interface OnPushLoadMoreListener {
        default void onLoadMore() { }
        default void onLoadMoreStateChanged(com.taobao.uikit.extend.component.refresh.TBLoadMoreFooter.LoadMoreState oldState, com.taobao.uikit.extend.component.refresh.TBLoadMoreFooter.LoadMoreState newState) { }
        default void onPushDistance(int distance) { }
    }
}
