// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.core.WXSwipeLayout: the layout that holds a list's
// content and its pull-to-refresh header. The engine itself is not here, so no pull starts a refresh.
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;

public class WXSwipeLayout extends FrameLayout {
    private boolean refreshing;

    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishPullRefresh() {
        refreshing = false;
    }
}
