package com.alibaba.wireless.v5.purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the native purchase calculation call; the payload is read back through
 * getData.
 */
public class CalculatePurchaseForNativeResponse extends BaseOutDo {
    private CalculatePurchaseForNativeResponseData data;

    @Override
    public CalculatePurchaseForNativeResponseData getData() {
        return data;
    }

    /**
     * The response layer fills this in when the result is parsed; until then getData returns null.
     */
    public void setData(CalculatePurchaseForNativeResponseData data) {
        this.data = data;
    }
}
