// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView. The engine itself is not here.
package com.taobao.weex.ui.view.refresh.wrapper;

public class BaseBounceView extends android.widget.FrameLayout {
    public BaseBounceView(android.content.Context context) { super(context); }
    public <T> T finishPullRefresh() { return null; }
    public <T> T getSwipeLayout() { return null; }
    public <T> T onRefreshingComplete() { return null; }
}
