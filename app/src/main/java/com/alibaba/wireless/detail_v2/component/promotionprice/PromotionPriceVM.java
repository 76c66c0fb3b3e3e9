/*
 * Copies an offer's big-promotion data into the fields the promotion price header reads: price
 * model, unit, countdown, phase flag, background image, activity name and sold count. The
 * component must call init first and render only when it returns true, because its refresh code
 * calls get(0) on the current-price list without checking it. The getters just return what init
 * stored, and setUnit can replace the unit afterwards.
 */
package com.alibaba.wireless.detail_v2.component.promotionprice;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BigPromAtmModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class PromotionPriceVM implements ComponentData {

    protected OfferPriceModel mOfferPriceModel;
    protected String mUnit;
    protected long countdown;
    protected boolean beforePro;
    protected String bkImg;
    protected String activityName;
    protected String saleCount;

    public boolean init(OfferModel data) {
        return initPrice(data);
    }

    private boolean initPrice(OfferModel data) {
        BigPromAtmModel bigPromAtmModel = data.getBigPromAtmModel();
        // Without big-promotion data, conversion fails.
        if (bigPromAtmModel == null) {
            return false;
        } else {
            // This may be null. The final return check catches that case.
            mOfferPriceModel = data.getBigPromAtmModel().getPriceModel();
            if (data.getBaseDataModel() != null) {
                String offerUnit = data.getBaseDataModel().getOfferUnit();
                mUnit = offerUnit != null ? offerUnit : "";
            } else {
                // An empty string keeps the unit from being concatenated as "null" into the view
                // text.
                mUnit = "";
            }
        }
        // These values are copied even when the check below fails, so a false result can still
        // leave the fields updated.
        countdown = bigPromAtmModel.getCountdown();
        beforePro = bigPromAtmModel.isBeforePro();
        bkImg = bigPromAtmModel.getBkImg();
        activityName = bigPromAtmModel.getActivityName();
        saleCount = bigPromAtmModel.getSaleCount();
        // Valid only with a price type and a non-empty current-price list. Countdown and other
        // fields may still be empty.
        return mOfferPriceModel != null && !TextUtils.isEmpty(mOfferPriceModel.getPriceType())
                && mOfferPriceModel.getCurrentPrices() != null
                && mOfferPriceModel.getCurrentPrices().size() != 0;
    }

    public OfferPriceModel getOfferPriceModel() {
        return mOfferPriceModel;
    }

    public String getUnit() {
        return mUnit;
    }

    /**
     * Replaces the unit that init derived from the base data.
     */
    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    /**
     * Returns the same field as getOfferPriceModel.
     */
    public OfferPriceModel getmOfferPriceModel() {
        return mOfferPriceModel;
    }

    public long getCountdown() {
        return countdown;
    }

    public boolean isBeforePro() {
        return beforePro;
    }

    public String getBkImg() {
        return bkImg;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getSaleCount() {
        return saleCount;
    }
}
