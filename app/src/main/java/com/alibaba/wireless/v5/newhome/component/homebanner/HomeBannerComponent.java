package com.alibaba.wireless.v5.newhome.component.homebanner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.wireless.v5.newhome.component.homebanner.view.BaseRefreshLayout;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;

/**
 * The home page's banner: it takes the page's pull-to-refresh to its listener, and fades the title
 * container in as the banner scrolls away, pushed up by the item that sticks under it.
 */
public class HomeBannerComponent extends RocUIComponent implements IBannerAnimation {
    private BaseRefreshLayout refreshLayout;
    private ViewGroup container;
    private IRefreshListener refreshListener;
    private int scrollY = 0;

    public HomeBannerComponent(Context context) {
        super(context);
    }

    @Override
    public void initRefreshLayout(BaseRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void initAnimationContainer(ViewGroup container) {
        this.container = container;
        container.setAlpha(0f);
    }

    @Override
    public void setRefreshListener(IRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onScroll(int dy) {
        scrollY = Math.max(0, scrollY + dy);
        int height = mHost == null ? 0 : mHost.getHeight();
        if (container != null) {
            container.setAlpha(height <= 0 ? 1f : Math.min(1f, scrollY / (float) height));
        }
    }

    @Override
    public void onStick(int stickOff) {
        if (container != null) {
            container.setTranslationY(stickOff < 0 ? 0 : Math.min(0, stickOff - container.getHeight()));
        }
    }

    @Override
    public void refreshCompleted() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
