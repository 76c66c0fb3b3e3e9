/*
 * Contract for a fragment that supplies refreshable content and reacts to pull-to-refresh events.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.view.View;

public interface IRefreshFragment {
    View getContent();

    boolean isScrollToTop();

    void onPullToRefresh();

    void onResetToRefresh();

    void refreshPage();
}
