/*
 * Wraps a bookable amount in a new OfferSaleInfoModel, setting only that one field.
 */
package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;

public class OfferSaleInfoModelAdapter {

    public OfferSaleInfoModel adapter(int canBookedAmount) {
        OfferSaleInfoModel model = new OfferSaleInfoModel();
        model.setCanBookedAmount(canBookedAmount);
        return model;
    }


}
