/*
 * Carries one line item of a submit request: cart, offer and spec ids, flow labels, a quantity and
 * optional trade services, filled through one of three constructors.
 */
package com.alibaba.wireless.detail.model;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuItemModel implements IMTOPDataObject {
    public String cartId;
    public String offerId;
    public String specId;
    public String flow;
    public String subflow;
    public long quantity;
    public JSONArray selectedTradeServices;

    /**
     * Stores its fifth argument as flow and leaves subflow and selectedTradeServices null.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String fromDetail, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = fromDetail;
        this.quantity = quantity;
    }

    /**
     * Sets both flow labels but leaves selectedTradeServices null.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subflow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subflow;
    }

    /**
     * The only constructor that sets selectedTradeServices; the other two leave it null.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subflow, long quantity, JSONArray selectedTradeServices) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subflow;
        this.selectedTradeServices = selectedTradeServices;
    }
}
