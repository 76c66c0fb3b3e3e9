/*
 * Holds what the consign price views display: the @UIField fields carry prices as CharSequence,
 * visibility flags, a background colour string and tag text. The two private models keep the raw
 * price and activity data behind plain getters and setters. ConsignPriceComponent and both
 * activity price components all use this one class.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ConsignPriceVM implements ComponentData {
    @UIField
    public CharSequence currentPrice;

    @UIField
    public CharSequence originalPrice;

    @UIField
    public CharSequence limitPrice;

    @UIField
    public boolean limitVisible;

    @UIField
    public String activityBackColor;

    @UIField
    public String superTagText;

    /**
     * Set separately from superTagText; this class never derives either value from the other.
     */
    @UIField
    public boolean superTagVisible;

    private OfferPriceModel offerPriceModel;

    private OfferAcInfoModel offerAcInfoModel;

    public OfferPriceModel getOfferPriceModel() {
        return offerPriceModel;
    }

    public void setOfferPriceModel(OfferPriceModel offerPriceModel) {
        this.offerPriceModel = offerPriceModel;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return offerAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        this.offerAcInfoModel = offerAcInfoModel;
    }


}
