/*
 * Data object pairing a cart id with an amount; the constructor stores both as given, without
 * checking for null or negative values.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 试算接口
 * 
 */
public class SKUCalculateModel implements IMTOPDataObject {

    public String cartId;
    public long amount;

    public SKUCalculateModel(String cartId, long amount) {
        this.cartId = cartId;
        this.amount = amount;
    }
}
