/*
 * Keeps the offer and its apply-consign model, and accepts the offer only when that model has both
 * a non-empty content and a non-empty title.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.ApplyConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class ApplyConsignData implements ComponentData<OfferModel> {


    private ApplyConsignModel mApplyConsignModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offermodel) {

        mOfferModel = offermodel;
        // offermodel is dereferenced without a null check, so callers must pass a non-null offer.
        mApplyConsignModel = offermodel.getDxApplyModel();

        return mApplyConsignModel != null && !TextUtils.isEmpty(mApplyConsignModel.getContent())
                && !TextUtils.isEmpty(mApplyConsignModel.getTitle());

    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public ApplyConsignModel getApplyModel(){
        return mApplyConsignModel;
    }

}
