// Stand-in for the WeApp SDK class com.taobao.weapp.view.ext.PullToRefreshFeature. The engine itself is not here.
package com.taobao.weapp.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshFeature extends AbsFeature<ListView> {
    private boolean pullDownEnabled;
    private boolean pullUpEnabled;
    private boolean upRefreshFinished;
    private boolean refreshing;
    private OnPullToRefreshListener listener;

    public void enablePullDownToRefresh(boolean p0) { this.pullDownEnabled = p0; }
    public void enablePullUpToRefresh(boolean p0) { this.pullUpEnabled = p0; }
    public void onPullRefreshComplete() { this.refreshing = false; }
    public void setUpRefreshFinish(boolean p0) { this.upRefreshFinished = p0; }
    public static interface OnPullToRefreshListener {
        void onPullDownToRefresh();
        void onPullUpToRefresh();
    }
    public void setOnPullToRefreshListener(OnPullToRefreshListener p0) { this.listener = p0; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public PullToRefreshFeature() {
    }
    public PullToRefreshFeature(android.app.Activity p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
