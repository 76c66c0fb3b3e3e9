package com.alibaba.wireless.home.dinamic.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderAdapter;

import headermodel.NormalHeaderItem;

/**
 * One listener class shared by two adapters; kind selects the dispatch and sets how adapter and
 * data are cast.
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

    public BannerClickListener(UpNewNormalHeaderAdapter adapter,
                               int position, NormalHeaderItem item) {
        this.kind = 1;
        this.adapter = adapter;
        this.position = position;
        this.data = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeTopBannerAdapter.dispatchItemClick((HomeTopBannerAdapter) this.adapter,
                        (HomeTopBannerBean) this.data, this.position, view);
                break;
            // Any kind other than 0 is treated as the UpNewNormalHeaderAdapter case.
            default:
                UpNewNormalHeaderAdapter.onItemClick((UpNewNormalHeaderAdapter) this.adapter, this.position,
                        (NormalHeaderItem) this.data, view);
                break;
        }
    }
}
