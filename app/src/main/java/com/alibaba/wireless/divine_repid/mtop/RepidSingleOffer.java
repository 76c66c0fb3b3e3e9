/*
 * Pairs an offer SKU model with an action string; both are public fields that the constructor
 * sets.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuModel;

public class RepidSingleOffer {
    public RepidOfferSkuModel model;
    public String action;

    public RepidSingleOffer(RepidOfferSkuModel model, String action) {
        this.model = model;
        this.action = action;
    }
}
