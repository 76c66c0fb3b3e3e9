/*
 * Per-line calculation result: the priced quantities and promotions for one cart id, stored as the
 * inner values of PCalculateResult.cart.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import com.alibaba.wireless.v5.purchase.mtop.model.PPromotion;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCalculateSKUResult implements IMTOPDataObject {

    public String cartId;
    public long price;
    public long unitPrice;
    public long quantity;   //商品数量
    public long totalPrice; //商品总价
    public List<PPromotion> promotions;
}
