/*
 * Carries an offer's price model, unit and OfferAcInfoModel for the price component. The fields
 * are protected so subclasses can read them, and the setters let callers replace the unit and
 * OfferAcInfoModel after init.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;

public class OfferPriceData implements ComponentData<OfferModel> {
    protected OfferPriceModel mOfferPriceModel;
    protected String mUnit;
    protected OfferAcInfoModel mOfferAcInfoModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferPriceModel = offerModel.getOfferPriceModel();
        mUnit = offerModel.getOfferUnit();
        mOfferAcInfoModel = offerModel.getOfferAcInfoModel();
        // All three fields are stored before this check, so the getters return them even when init
        // fails. A usable price needs a non-empty price type and at least one current price; the
        // unit and OfferAcInfoModel may be null.
        if (mOfferPriceModel == null || TextUtils.isEmpty(mOfferPriceModel.getPriceType()) || mOfferPriceModel.getCurrentPrices() == null || mOfferPriceModel.getCurrentPrices().size() == 0 ) {
            return false;
        }
        return true;
    }

    public OfferPriceModel getOfferPriceModel() {
        return mOfferPriceModel;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return mOfferAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel mOfferAcInfoModel) {
        this.mOfferAcInfoModel = mOfferAcInfoModel;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }
}
