/*
 * Runs the carousel's action when a shake is reported: it uses the pager's current page as the
 * index into the picture list and passes that picture's navigation URL, with the action mode, to
 * the carousel view.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.AdvResponseModelPic;

import java.util.List;

public final class AdHomeShakeListener implements ShakeListener.OnShakeListener {
    public final AdHomeInitListener initListener;
    public final List picList;
    public final long actionMode;

    public AdHomeShakeListener(AdHomeInitListener initListener, List picList, long actionMode) {
        this.initListener = initListener;
        this.picList = picList;
        this.actionMode = actionMode;
    }

    @Override
    public final void onShake() {
        int position = initListener.adHomeTemp.mViewPager.getCurrentItem();
        AdvResponseModelPic pic = (AdvResponseModelPic) picList.get(position);
        initListener.adHomeTemp.doActionByMode(actionMode, pic.getNavUrl());
    }
}
