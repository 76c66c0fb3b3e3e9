// Stand-in for the UI kit class DragToRefreshFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class DragToRefreshFeature {
    public void addScrollYListener(Object arg0) { }
    public void enableNegativeDrag(boolean arg0) { }
    public void enablePositiveDrag(boolean arg0) { }
    public boolean hasArrivedBottomEdge() { return false; }
    public boolean hasArrivedTopEdge() { return false; }
    public void onDragRefreshComplete() { }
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
    public interface OnDragToRefreshListener {
        default void onDragNegative() { }
        default void onDragPositive() { }
    }
}
