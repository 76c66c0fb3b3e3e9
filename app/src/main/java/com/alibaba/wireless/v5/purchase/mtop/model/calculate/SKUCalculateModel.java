/*
 * One cart line of a calculation request, pairing a cart id with its amount; added by
 * CalculateModel.addSkuCalculateModel.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SKUCalculateModel implements IMTOPDataObject {
    public String cartId;
    public long amount;

    public SKUCalculateModel(String sartId, long amount){
        this.cartId = sartId;
        this.amount = amount;
    }
}
