// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView. The engine itself is not here.
// The view holds its content in a swipe layout.
package com.taobao.weex.ui.view.refresh.wrapper;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

public class BaseBounceView extends android.widget.FrameLayout {
    private final WXSwipeLayout swipeLayout;

    public BaseBounceView(android.content.Context context) {
        super(context);
        swipeLayout = new WXSwipeLayout(context);
        addView(swipeLayout);
    }
    public <T> T finishPullRefresh() { swipeLayout.finishPullRefresh(); return null; }
    public WXSwipeLayout getSwipeLayout() { return swipeLayout; }
    public <T> T onRefreshingComplete() { return null; }
}
