/*
 * Response wrapper for a batch add-cart call: data is stored through setData and getData returns
 * it unchanged.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class BatchAddCart extends BaseOutDo {

    public BatchAddCartData data;

    public void setData(BatchAddCartData data) {
        this.data = data;
    }

    @Override
    public BatchAddCartData getData() {
        return this.data;
    }
}
