// Stand-in for the WeApp SDK class com.taobao.weapp.view.ext.PullToRefreshFeature. The engine itself is not here.
package com.taobao.weapp.view.ext;

public class PullToRefreshFeature {
    public void enablePullDownToRefresh(boolean p0) { }
    public void enablePullUpToRefresh(boolean p0) { }
    public void onPullRefreshComplete() { }
    public void setUpRefreshFinish(boolean p0) { }
    public static interface OnPullToRefreshListener {
        void onPullDownToRefresh();
    void onPullUpToRefresh();
}
    public <T> T setOnPullToRefreshListener(Object p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public PullToRefreshFeature() {
    }
    public PullToRefreshFeature(android.app.Activity p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}
