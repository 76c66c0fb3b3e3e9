/*
 * Copies an offer's fare model, location, unit and sold count into public fields for display, and
 * is valid only when a fare model exists.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferFareModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class FareData implements ComponentData<OfferModel> {
    public OfferFareModel fare;
    public String location = "";
    public long saled = 0;
    public String unit;

    public boolean init(OfferModel data) {
        OfferFareModel fareModel = data.getOfferFareModel();
        // Returning early leaves every field at its default, with location "" and saled 0.
        if (fareModel == null) {
            return false;
        }
        this.fare = fareModel;
        this.location = data.getLocation();
        this.unit = data.getOfferUnit();
        // Without sale info, saled keeps its default of 0.
        if (data.getOfferSaleInfoModel() != null) {
            this.saled = data.getOfferSaleInfoModel().getSaledCount();
        }
        return true;
    }
}
