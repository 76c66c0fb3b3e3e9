/*
 * Response wrapper for the category list call, returning its payload typed as TradeListData
 * through a covariant getData override.
 */
package com.alibaba.wireless.v5.home.guide.trade;

import mtopsdk.mtop.domain.BaseOutDo;

public class TradeListResponse extends BaseOutDo {

    private TradeListData data;

    @Override
    public TradeListData getData() {
        return this.data;
    }

    public void setData(TradeListData data) {
        this.data = data;
    }
}
