/*
 * Wraps a SkuPriceForMockData payload as an MTOP response body, returned from getData and replaced
 * through setData.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidSkuPriceForMockData extends BaseOutDo {

    public SkuPriceForMockData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(SkuPriceForMockData data) {
        this.data = data;
    }
}
