/*
 * Plain value object that describes one cart line to submit; it has no dispatch hook.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuItemModel implements IMTOPDataObject {

    public String cartId;
    public String offerId;
    public String specId;
    public String flow;
    public String subflow;
    public long quantity;

    /**
     * Leaves subflow null, whereas the six-argument form sets it. Neither constructor validates
     * its arguments, and both take quantity as a long.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
    }

    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subflow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subflow;
    }
}
