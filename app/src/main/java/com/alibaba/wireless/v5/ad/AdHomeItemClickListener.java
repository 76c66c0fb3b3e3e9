/*
 * Handles a tap on a carousel page: for action type 1 it looks up the picture at the tapped
 * position and passes its navigation URL and the action mode to the carousel view; other action
 * types ignore taps.
 */
package com.alibaba.wireless.v5.ad;

import android.widget.ImageView;

import com.alibaba.wireless.v5.ad.mtop.AdvResponseModelPic;

import java.util.List;

public final class AdHomeItemClickListener implements ViewPagerAdapter.OnADItemClickListener {
    public final AdHomeInitListener initListener;
    public final long actionType;
    public final List picList;
    public final long actionMode;

    public AdHomeItemClickListener(AdHomeInitListener initListener, long actionType, List picList, long actionMode) {
        this.initListener = initListener;
        this.actionType = actionType;
        this.picList = picList;
        this.actionMode = actionMode;
    }

    @Override
    public final void onItemClick(ImageView imageView, int position) {
        if (actionType == 1) {
            // position indexes picList directly because the pages were built from it in the same
            // order.
            AdvResponseModelPic pic = (AdvResponseModelPic) picList.get(position);
            initListener.adHomeTemp.doActionByMode(actionMode, pic.getNavUrl());
        }
    }
}
