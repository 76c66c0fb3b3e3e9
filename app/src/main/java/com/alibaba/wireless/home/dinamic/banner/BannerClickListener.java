package com.alibaba.wireless.home.dinamic.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for the top banner; kind selects the dispatch and sets how adapter and data are cast.
 * The second adapter it served (UpNewNormalHeaderAdapter, now built) sets its own click
 * listener, so that case is dropped.
 */
public final class BannerClickListener implements View.OnClickListener {


    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object data;
    public final int position;

    public BannerClickListener(HomeTopBannerAdapter adapter,
                               HomeTopBannerBean bean, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.data = bean;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeTopBannerAdapter.dispatchItemClick((HomeTopBannerAdapter) this.adapter,
                        (HomeTopBannerBean) this.data, this.position, view);
                break;
        }
    }
}
