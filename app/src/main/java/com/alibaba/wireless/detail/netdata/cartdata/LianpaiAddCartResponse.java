/*
 * Typed mtop response whose getData override narrows the BaseOutDo payload to
 * LianpaiAddCartResponseData.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class LianpaiAddCartResponse extends BaseOutDo {

    private LianpaiAddCartResponseData data;

    public void setData(LianpaiAddCartResponseData data) {
        this.data = data;
    }

    @Override
    public LianpaiAddCartResponseData getData() {
        return data;
    }
}
