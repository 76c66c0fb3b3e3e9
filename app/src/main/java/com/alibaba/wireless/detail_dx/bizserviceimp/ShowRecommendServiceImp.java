/*
 * Fills the second container with a recommendation bottom popup built from the offer data, under
 * the same guards as the favorites popup but without a favorites list.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bizservice.IShowRecommendService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.rec.RecBottomPopView;

public class ShowRecommendServiceImp implements IShowRecommendService {
    @Override
    public void execute(Context context, ViewGroup secondContainer, DXOfferDetailData offerData) {
        // Nothing happens on any null input, or when isChtOffer is false.
        if(context != null && secondContainer != null && offerData != null
                && offerData.getTempModel() != null && offerData.getTempModel().isChtOffer()) {
            RecBottomPopView popView = new RecBottomPopView(context);
            popView.setData(offerData);
            // Old content is removed so only the new popup remains; the container is then focused
            // and brought to the front.
            secondContainer.removeAllViews();
            secondContainer.addView(popView);
            secondContainer.requestFocus();
            secondContainer.bringToFront();
        }
    }
}
