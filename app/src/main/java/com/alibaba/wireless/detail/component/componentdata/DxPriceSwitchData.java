/*
 * Holds the text of a price-switch prompt for an offer, read from the offer's dx info and dx
 * switch models. init keeps the models and reports whether the component can show. The getters
 * read straight from the stored models, so call them only after init returned true.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxSwitchModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class DxPriceSwitchData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;
    private DxInfoModel mDxInfo;
    private DxSwitchModel mDxSwitchModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        mDxInfo = offerModel.getDxInfoModel();
        mDxSwitchModel = offerModel.getDxSwitchModel();
        // All four conditions must hold: both models are present, and the switch model's content
        // and button text are non-empty. An empty string fails the same as null.
        if (mDxInfo == null || mDxSwitchModel == null || TextUtils.isEmpty(mDxSwitchModel.getContent() ) || TextUtils.isEmpty(mDxSwitchModel.getBtnText())) {
            return false;
        }
        return true;
    }

    public String getPriceLabel() {
        return mDxSwitchModel.getContent();
    }

    public String getButtonLabel() {
        return mDxSwitchModel.getBtnText();
    }

    public String getPriceType() {
        return mDxInfo.getPriceDisType();
    }

    public String getBusinessKey() {
        return mOfferModel.getBusinessKey();
    }
}
