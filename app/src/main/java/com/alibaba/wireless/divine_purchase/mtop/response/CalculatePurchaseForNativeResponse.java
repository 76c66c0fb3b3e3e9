/*
 * Response envelope for the purchase calculation call: the parsed payload is stored through
 * setData, and callers read it back with its concrete type through the overriding getData.
 */
package com.alibaba.wireless.divine_purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class CalculatePurchaseForNativeResponse extends BaseOutDo {
    private CalculatePurchaseForNativeResponseData data;

    public void setData(CalculatePurchaseForNativeResponseData data){
        this.data = data;
    }

    @Override
    public CalculatePurchaseForNativeResponseData getData() {
        return data;
    }
}
