/*
 * Response envelope whose getData override narrows the payload to FastBuyData, the type
 * QuickOrderView reads the model from.
 */
package com.alibaba.wireless.im.feature.order.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FastBuyResponse extends BaseOutDo {
    private FastBuyData data;

    @Override
    public FastBuyData getData() {
        return data;
    }

    public void setData(FastBuyData data) {
        this.data = data;
    }
}
