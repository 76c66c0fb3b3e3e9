// Stand-in for the UI kit class PullToRefreshFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class PullToRefreshFeature {
    public PullToRefreshFeature(Object arg0) { }
    public PullToRefreshFeature() { }
    public void enablePullDownToRefresh(boolean arg0, Object arg1, boolean arg2) { }
    public void enablePullUpToRefresh(boolean arg0) { }
    public void onPullRefreshComplete() { }
    public Object setOnPullToRefreshListener(Object arg0) { return null; }
    public void setPullDownRefreshTips(String[] arg0) { }
    public Object setPullUpRefreshTips(String[] arg0) { return null; }
    public void setPullUpToRefreshAuto(boolean arg0) { }
    public interface OnPullToRefreshListener {
    }
}
