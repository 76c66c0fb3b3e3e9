/*
 * Fills the parent with a fresh RecBottomPopView for offers whose temp model reports isChtOffer.
 * The parent is left untouched when the data or its temp model is null, or when that flag is
 * false.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.activity.bizservice.IShowRecommendService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.rec.RecBottomPopView;

public class ShowRecommendServiceImp implements IShowRecommendService {
    @Override
    public void execute(Context context, ViewGroup parent, DXOfferDetailData dxOfferDetailData) {
        if(dxOfferDetailData == null || dxOfferDetailData.getTempModel() == null || !dxOfferDetailData.getTempModel().isChtOffer()){
            return;
        }
        RecBottomPopView view = new RecBottomPopView(context);
        view.setData(dxOfferDetailData);
        // Any earlier pop is dropped first, so repeated calls never stack views.
        parent.removeAllViews();
        parent.addView(view);
        parent.requestFocus();
        parent.bringToFront();
    }
}
