/*
 * Copies the fare, unit, location and sold count from an offer for the fare component. When the
 * offer has no fare model, init reports false and copies nothing.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFareModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class FareData implements ComponentData<OfferModel> {
    public OfferFareModel fare;
    public String unit;
    /**
     * Stays 0 when the offer carries no sale info model, since init reads the count only when that
     * model exists.
     */
    public long saled = 0;
    public String location = "";

    @Override
    public boolean init(OfferModel offerModel) {
        if (offerModel.getOfferFareModel() == null) {
            return false;
        }
        fare = offerModel.getOfferFareModel();
        location  = offerModel.getLocation();
        unit = offerModel.getOfferUnit();
        if(offerModel.getOfferSaleInfoModel() != null){
            saled = offerModel.getOfferSaleInfoModel().getSaledCount();
        }
        return true;
    }
}
