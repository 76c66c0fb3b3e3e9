/*
 * Holds the buyer order statistics reply as a BaseOutDo subclass with one data payload, stored and
 * read through its accessors.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliTradeInfoBuyerResponse extends BaseOutDo{
    private V5MyAliTradeInfoBuyerResponseData data;

    public void setData(V5MyAliTradeInfoBuyerResponseData data) {
        this.data = data;
    }

    /**
     * Returns null until setData has been called.
     */
    public V5MyAliTradeInfoBuyerResponseData getData() {
        return this.data;
    }
}
