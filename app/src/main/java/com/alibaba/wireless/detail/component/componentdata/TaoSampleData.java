/*
 * Adapts an offer for the Tao sample block. init keeps the offer and its Tao sample model, and
 * reports the block as showable only when that model exists and has non-empty button text and
 * description.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;

public class TaoSampleData implements ComponentData<OfferModel> {

    private TaoSampleModel mTaoModel;
    private OfferModel mOffer;

    @Override
    public boolean init(OfferModel offer) {
        // Both fields are assigned before the check runs, so they stay set even when init returns
        // false.
        mOffer = offer;
        mTaoModel = mOffer.getTaoSampleModel();
        return mTaoModel != null && !TextUtils.isEmpty(mTaoModel.getBtnText()) && !TextUtils.isEmpty(mTaoModel.getDesc());
    }

    public TaoSampleModel getTaoSampleModel() {
        return mTaoModel;
    }

    public OfferModel getOfferModel() {
        return mOffer;
    }
}
