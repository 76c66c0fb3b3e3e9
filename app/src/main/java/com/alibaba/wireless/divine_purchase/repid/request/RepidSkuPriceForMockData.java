/*
 * Envelope for mocked SKU price data; unlike the other envelopes, getData returns the payload as a
 * plain Object.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidSkuPriceForMockData extends BaseOutDo{
    public SkuPriceForMockData data;
    public void setData(SkuPriceForMockData data){
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }
}
