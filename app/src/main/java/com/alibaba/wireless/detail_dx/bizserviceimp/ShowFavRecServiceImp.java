/*
 * Shows a favorites bottom popup for offers whose temp model reports isChtOffer, replacing
 * whatever the second container held.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bizservice.IShowFavRecService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.fav.FavBottomPopView;

import java.util.List;

public class ShowFavRecServiceImp implements IShowFavRecService {

    @Override
    public void execute(Context context, ViewGroup secondContainer, DXOfferDetailData offerData, List<JSONObject> favList) {
        // A null context, container, data or temp model, or an offer that is not a cht offer,
        // leaves the container untouched.
        if(context != null && secondContainer != null && offerData != null
                && offerData.getTempModel() != null && offerData.getTempModel().isChtOffer()) {
            FavBottomPopView popView = new FavBottomPopView(context);
            popView.setData(offerData);
            popView.setFavListData(favList);
            // Clearing first keeps exactly one popup in the container; requestFocus and
            // bringToFront then raise it above sibling views.
            secondContainer.removeAllViews();
            secondContainer.addView(popView);
            secondContainer.requestFocus();
            secondContainer.bringToFront();
        }
    }
}
