/*
 * Keeps the offer and its store model, and accepts the offer exactly when the store model is
 * non-null.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;

/**
 * 商家信息数据
 */
public class CompanyInfoData implements ComponentData<OfferModel> {

    private OfferStoreModel model;

    private OfferModel mOfferModel;
    @Override
    public boolean init(OfferModel offermodel) {

        mOfferModel = offermodel;
        // offermodel is dereferenced without a null check; a failed init still records the offer
        // along with a null store model.
        model = offermodel.getOfferStoreModel();

        if (model != null) {
            return true;
        }
        return false;
    }

    public OfferStoreModel getModel() {
        return model;
    }

    public OfferModel getOfferModel(){
        return mOfferModel;
    }

}
