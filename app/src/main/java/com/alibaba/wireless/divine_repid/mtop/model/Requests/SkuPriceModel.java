/*
 * MTOP data object carrying integer quantity and price fields for one item, together with a
 * promotion model.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import com.alibaba.wireless.divine_repid.mtop.model.RepidPromotionsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuPriceModel implements IMTOPDataObject {
    public int historyQuantity;
    public int price;
    public int maxQuantity;
    public RepidPromotionsModel promotion;
    public int unitPrice;
    public int totalPrice;
}
