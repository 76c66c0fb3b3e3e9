/*
 * Response wrapper for the batch add call; getData returns the BatchAddCartData stored through
 * setData.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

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
