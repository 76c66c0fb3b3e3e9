/*
 * For offers whose temp model reports isChtOffer, shows a FavBottomPopView filled with the detail
 * data and the given favorites list. It replaces whatever the parent held.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.activity.bizservice.IShowFavRecService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.fav.FavBottomPopView;

import java.util.List;

public class ShowFavRecServiceImp implements IShowFavRecService {
    @Override
    public void execute(Context context, ViewGroup parent, DXOfferDetailData dxOfferDetailData, List<JSONObject> data) {
        if(dxOfferDetailData == null || dxOfferDetailData.getTempModel() == null || !dxOfferDetailData.getTempModel().isChtOffer()){
            return;
        }
        FavBottomPopView view = new FavBottomPopView(context);
        view.setData(dxOfferDetailData);
        view.setFavListData(data);
        // Clearing first leaves exactly one pop in the parent. Requesting focus and bringing the
        // parent to the front lift it above its siblings.
        parent.removeAllViews();
        parent.addView(view);
        parent.requestFocus();
        parent.bringToFront();
    }
}
