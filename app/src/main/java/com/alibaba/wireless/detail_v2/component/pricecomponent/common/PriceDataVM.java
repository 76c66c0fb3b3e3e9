/*
 * View model that the price components read. init copies the price model, unit, activity info and
 * optional activity background colour from an OfferModel, and the getters hand them to the
 * components without changes.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent.common;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class PriceDataVM implements ComponentData {
    protected OfferAcInfoModel mOfferAcInfoModel;
    protected OfferPriceModel mOfferPriceModel;
    protected String mUnit;
    protected String activityBackColor;

    /**
     * Returns true only when a price model is present, its type is non-empty and it has at least
     * one current price. The fields are filled either way. model.getBaseDataModel() must be
     * non-null, since it is dereferenced.
     */
    public boolean init(OfferModel model) {
        mOfferPriceModel = model.getCbuOfferPriceModel();
        mUnit = model.getBaseDataModel().getOfferUnit();
        mOfferAcInfoModel = model.getOfferAcInfoModel();
        // Without a big-promotion model the colour is left as it was, which is null on a new
        // instance, and the background step then does nothing.
        if (model.getBigPromModel() != null)
            activityBackColor = model.getBigPromModel().getActivityBackColor();
        return mOfferPriceModel != null && !TextUtils.isEmpty(mOfferPriceModel.getPriceType()) && mOfferPriceModel.getCurrentPrices() != null && mOfferPriceModel.getCurrentPrices().size() != 0;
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

    public String getActivityBackColor() {
        return activityBackColor;
    }

    public void setActivityBackColor(String activityBackColor) {
        this.activityBackColor = activityBackColor;
    }
}
