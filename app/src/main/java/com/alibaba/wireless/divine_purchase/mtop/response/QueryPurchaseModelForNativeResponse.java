/*
 * Response envelope for the purchase model query: the payload is stored through setData and
 * returned with its concrete type from the overriding getData.
 */
package com.alibaba.wireless.divine_purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPurchaseModelForNativeResponse extends BaseOutDo {
    private QueryPurchaseModelForNativeResponseData data;

    public void setData(QueryPurchaseModelForNativeResponseData data){
        this.data = data;
    }

    @Override
    public QueryPurchaseModelForNativeResponseData getData() {
        return data;
    }
}
