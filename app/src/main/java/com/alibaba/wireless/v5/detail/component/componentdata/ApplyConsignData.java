/*
 * Holds the offer's consignment-apply model and counts as usable only when that model exists with
 * a non-empty title and non-empty content.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.ApplyConsignModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class ApplyConsignData implements ComponentData<OfferModel> {
    private ApplyConsignModel mApplyConsignModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel input) {
        mOfferModel = input;
        // The input must not be null, because it is dereferenced without a check.
        mApplyConsignModel = mOfferModel.getDxApplyModel();
        return mApplyConsignModel != null && !TextUtils.isEmpty(mApplyConsignModel.getContent()) && !TextUtils.isEmpty(mApplyConsignModel.getTitle());
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public ApplyConsignModel getApplyModel() {
        return mApplyConsignModel;
    }
}
