/*
 * One item of an order submission, naming the cart line, offer and spec along with its flow and
 * quantity.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuItemModel implements IMTOPDataObject {
    public String cartId;
    public String offerId;
    public String specId;
    public String flow;
    public String subflow;
    public long quantity;

    /**
     * Leaves subflow null; use the six-argument constructor when a subflow is needed.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
    }

    /**
     * Same as the five-argument form, but also sets subflow.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subflow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subflow;
    }
}
