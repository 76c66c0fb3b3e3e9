/*
 * Holds an offer's price model, unit and activity info for a price component, valid only when the
 * price model has a non-empty type and at least one current price.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;

public class OfferPriceData implements ComponentData<OfferModel> {
    /**
     * Fields are protected so subclasses can read them directly.
     */
    protected OfferAcInfoModel mOfferAcInfoModel;
    protected OfferPriceModel mOfferPriceModel;
    protected String mUnit;

    public boolean init(OfferModel offerModel) {
        this.mOfferPriceModel = offerModel.getOfferPriceModel();
        this.mUnit = offerModel.getOfferUnit();
        this.mOfferAcInfoModel = offerModel.getOfferAcInfoModel();
        // Only the price model is checked; unit and activity info may still be null when this
        // returns true. For example, a price type with an empty current-price list gives false.
        return (this.mOfferPriceModel == null || TextUtils.isEmpty(this.mOfferPriceModel.getPriceType()) || this.mOfferPriceModel.getCurrentPrices() == null || this.mOfferPriceModel.getCurrentPrices().size() == 0) ? false : true;
    }

    public OfferPriceModel getOfferPriceModel() {
        return this.mOfferPriceModel;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return this.mOfferAcInfoModel;
    }

    /**
     * Setters let callers replace the unit or activity info after init without re-reading the
     * offer.
     */
    public void setOfferAcInfoModel(OfferAcInfoModel mOfferAcInfoModel) {
        this.mOfferAcInfoModel = mOfferAcInfoModel;
    }

    public String getUnit() {
        return this.mUnit;
    }

    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }
}
