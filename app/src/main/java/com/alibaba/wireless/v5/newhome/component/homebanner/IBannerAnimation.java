package com.alibaba.wireless.v5.newhome.component.homebanner;

import android.view.ViewGroup;

import com.alibaba.wireless.v5.newhome.component.homebanner.view.BaseRefreshLayout;

/**
 * The home banner's part in the page's pull-to-refresh and in the title that follows the list's scroll.
 */
public interface IBannerAnimation {
    void initRefreshLayout(BaseRefreshLayout refreshLayout);

    void initAnimationContainer(ViewGroup container);

    void setRefreshListener(IRefreshListener listener);

    void onScroll(int dy);

    void onStick(int stickOff);

    void refreshCompleted();
}
