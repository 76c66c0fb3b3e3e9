/*
 * Keeps the offer and its Dx info model, and accepts the offer only when that model is non-null;
 * offermodel itself is dereferenced without a check, so it must not be null.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class DxOfferInfoComponentData implements ComponentData<OfferModel> {

    private DxInfoModel mDxInfoModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offermodel) {
        mOfferModel = offermodel;
        mDxInfoModel = offermodel.getDxInfoModel();
        return isDataValide();
    }

    private boolean isDataValide() {
        return mDxInfoModel != null;
    }


    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public DxInfoModel getDxInfoModel() {
        return mDxInfoModel;
    }
}
