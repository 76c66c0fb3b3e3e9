/*
 * Plain holder pairing one RepidOfferSkuModel with an action string, both set at construction.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferSkuModel;

public class RepidSingleOffer {
   public RepidOfferSkuModel model;
    public String action;
    public RepidSingleOffer(RepidOfferSkuModel model, String action){
        this.model = model;
        this.action = action;

    }
}
