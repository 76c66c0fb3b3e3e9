// Stand-in for the UI kit class DragToRefreshFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class DragToRefreshFeature extends AbsFeature<android.view.ViewGroup> {
    public DragToRefreshFeature() { }
    /** From code, for a list laid out in the given orientation (1: vertical). */
    public DragToRefreshFeature(android.content.Context context, int orientation) { }
    public void addScrollYListener(Object arg0) { }
    public void enableNegativeDrag(boolean arg0) { }
    public void enablePositiveDrag(boolean arg0) { }
    public boolean hasArrivedBottomEdge() { return false; }
    public boolean hasArrivedTopEdge() { return false; }
    public void onDragRefreshComplete() { negativeRefreshing = false; }
    /** No finishing animation runs here, so a delayed completion completes at once. */
    public void onDragRefreshComplete(long delayMs) { onDragRefreshComplete(); }
    /** Sets up the drags from code: load more (negative), refresh (positive), automatic load more and the head view layout. */
    public void constructor(android.content.Context context, boolean negativeDrag, boolean positiveDrag, boolean negativeAuto, int headViewResId) {
        enableNegativeDrag(negativeDrag);
        enablePositiveDrag(positiveDrag);
        setNegativeDragAuto(negativeAuto);
        setCustomHeadViewResID(headViewResId);
    }
    /** The layout manager of the list this feature is attached to. */
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager createLayoutManager() {
        android.view.ViewGroup host = getHost();
        return host instanceof androidx.recyclerview.widget.RecyclerView ? ((androidx.recyclerview.widget.RecyclerView) host).getLayoutManager() : null;
    }
    public void setBottomLoadMoreThreshold(int arg0) { }
    public void setCustomHeadViewResID(int arg0) { }
    public void setEventBus(Object arg0) { }
    public void setIsPositiveRefreshing() { }
    public void setMinRefreshingPeriod(int arg0) { }
    public void setNegativeDragAuto(boolean arg0) { }
    public void setNegativeRefreshBackgroundColor(int arg0) { }
    public void setNegativeRefreshFinish(boolean arg0) { }
    public void setOnDragToRefreshListener(Object arg0) { }
    public void setPositiveRefreshBackgroundColor(int arg0) { }

    // State the list's footer shows (no drag gesture runs in this stand-in).
    private String[] negativeTips;
    private int customFooterResID;
    private boolean negativeRefreshing;
    private boolean noMore;
    private boolean refreshError;

    public void setNegativeTips(String[] tips) { this.negativeTips = tips; }
    public String[] getNegativeTips() { return negativeTips; }
    public void setCustomFooterResID(int resId) { this.customFooterResID = resId; }
    public int getCustomFooterResID() { return customFooterResID; }
    public void setIsNegativeRefreshing() { negativeRefreshing = true; noMore = false; refreshError = false; }
    public boolean isNegativeRefreshing() { return negativeRefreshing; }
    /** Loading more failed: the footer stops refreshing and offers a retry. */
    public void onDragRefreshError() { negativeRefreshing = false; refreshError = true; }
    /** Nothing more to load: the footer stops refreshing and says so. */
    public void onDragRefreshNoMore() { negativeRefreshing = false; noMore = true; }
    public boolean isNoMore() { return noMore; }
    public boolean isRefreshError() { return refreshError; }
    public interface OnDragToRefreshListener {
        default void onDragNegative() { }
        default void onDragPositive() { }
    }
}
