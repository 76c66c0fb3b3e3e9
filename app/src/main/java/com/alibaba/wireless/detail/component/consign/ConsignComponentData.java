/*
 * Decides whether the consign row is shown. init accepts the offer only when the offer and its
 * consign model are non-null and the model has non-empty description and button text; only then
 * does it store both.
 */
package com.alibaba.wireless.detail.component.consign;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.consign.ConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class ConsignComponentData implements ComponentData<OfferModel> {

    private ConsignModel mConsignModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offerDetailModel) {
        // Example: a consign model with description text set but an empty button text fails
        // isDataValid, so init returns false and neither field is changed.
        if (offerDetailModel == null || offerDetailModel.getConsignOpeModel() == null || !isDataValid(offerDetailModel.getConsignOpeModel())) {
            return false;
        }
        mOfferModel = offerDetailModel;
        mConsignModel = offerDetailModel.getConsignOpeModel();
        return true;
    }

    private boolean isDataValid(ConsignModel consignModel) {
        return !TextUtils.isEmpty(consignModel.getDescText()) && !TextUtils.isEmpty(consignModel.getBtnText());
    }

    public ConsignModel getConsignModel() {
        return mConsignModel;
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }
}
