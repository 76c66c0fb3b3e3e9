/*
 * Response envelope whose getData override narrows the payload to FetchOrderData, the type
 * OrderCardView checks for success.
 */
package com.alibaba.wireless.im.feature.order.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchOrderResponse extends BaseOutDo {
    private FetchOrderData data;

    @Override
    public FetchOrderData getData() {
        return data;
    }

    public void setData(FetchOrderData data) {
        this.data = data;
    }
}
