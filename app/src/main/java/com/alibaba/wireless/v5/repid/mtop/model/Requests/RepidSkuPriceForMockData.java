/*
 * Wraps a SkuPriceForMockData as the response body; getData returns whatever setData last stored,
 * or null before any call.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidSkuPriceForMockData extends BaseOutDo {
    public SkuPriceForMockData data;

    public void setData(SkuPriceForMockData data){
        this.data = data;
    }

    @Override
    public Object getData(){
        return data;
    }
}
