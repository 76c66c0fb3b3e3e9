/*
 * Gathers the offer model, its dx info and its price-switch model so a component can show a price
 * label, a switch button label, the price display type and the business key.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxSwitchModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class DxPriceSwitchData implements ComponentData<OfferModel> {
    private DxInfoModel mDxInfo;
    private DxSwitchModel mDxSwitchModel;
    private OfferModel mOfferModel;

    public boolean init(OfferModel offerModel) {
        this.mOfferModel = offerModel;
        this.mDxInfo = offerModel.getDxInfoModel();
        this.mDxSwitchModel = offerModel.getDxSwitchModel();
        // True only when both models are present and both the content and the button text are
        // non-empty; for example, an empty button text gives false.
        return (this.mDxInfo == null || this.mDxSwitchModel == null || TextUtils.isEmpty(this.mDxSwitchModel.getContent()) || TextUtils.isEmpty(this.mDxSwitchModel.getBtnText())) ? false : true;
    }

    /**
     * Call the getters only after init returned true, since the models they read may otherwise be
     * null.
     */
    public String getPriceLabel() {
        return this.mDxSwitchModel.getContent();
    }

    public String getButtonLabel() {
        return this.mDxSwitchModel.getBtnText();
    }

    public String getPriceType() {
        return this.mDxInfo.getPriceDisType();
    }

    public String getBusinessKey() {
        return this.mOfferModel.getBusinessKey();
    }
}
