/*
 * Keeps an offer and its sample model during init and exposes both through getters.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;

public class TaoSampleData implements ComponentData<OfferModel> {
    private TaoSampleModel mTaoModel;
    private OfferModel mOffer;

    @Override
    public boolean init(OfferModel offer) {
        this.mOffer = offer;
        mTaoModel = offer.getTaoSampleModel();
        // The offer is valid only if it carries a sample model whose button text and description
        // are both non-empty. Both fields are assigned even when this returns false, and the offer
        // itself must not be null.
        return mTaoModel != null
                && !TextUtils.isEmpty(mTaoModel.getBtnText())
                && !TextUtils.isEmpty(mTaoModel.getDesc());
    }

    public TaoSampleModel getTaoSampleModel() {
        return mTaoModel;
    }

    public OfferModel getOfferModel() {
        return mOffer;
    }
}
