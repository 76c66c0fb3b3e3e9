/*
 * Wraps the single PurchaseIndexModel the purchase index call returns; the model is null until the
 * response sets it.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSuggestResponseData implements IMTOPDataObject{
    private PurchaseIndexModel purchaseIndexModel;

    public PurchaseIndexModel getPurchaseIndexModel() {
        return purchaseIndexModel;
    }

    public void setPurchaseIndexModel(PurchaseIndexModel purchaseIndexModel) {
        this.purchaseIndexModel = purchaseIndexModel;
    }
}
