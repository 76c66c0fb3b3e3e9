/*
 * Wraps one count of units that can still be booked in a new OfferSaleInfoModel, leaving its other
 * fields at their defaults.
 */
package com.alibaba.wireless.detail_v2.netdata.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;

public class OfferSaleInfoModelAdapter {

    public OfferSaleInfoModel adapter(int canBookedAmount) {
        OfferSaleInfoModel offerSaleInfoModel = new OfferSaleInfoModel();
        offerSaleInfoModel.setCanBookedAmount(canBookedAmount);
        return offerSaleInfoModel;
    }

}
