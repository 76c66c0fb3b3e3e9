/*
 * Plain MTOP data object carrying one cart entry's calculated quantity, price figures and
 * applicable promotions, with public fields and no logic.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.wireless.divine_purchase.mtop.model.PPromotion;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 试算接口
 * 
 */
public class PCalculateSKUResult implements IMTOPDataObject {

    public String cartId;
    public long quantity;
    public long totalPrice;
    public long unitPrice;
    public long price;

    public List<PPromotion> promotions;
}
