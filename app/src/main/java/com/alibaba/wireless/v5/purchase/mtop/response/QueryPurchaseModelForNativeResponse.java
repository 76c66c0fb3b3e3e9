/*
 * MTOP response envelope whose getData override narrows the return type, so callers get the
 * purchase-model payload without a cast.
 */
package com.alibaba.wireless.v5.purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPurchaseModelForNativeResponse extends BaseOutDo {
    private QueryPurchaseModelForNativeResponseData data;

    @Override
    public QueryPurchaseModelForNativeResponseData getData() {
        return data;
    }

    public void setData(QueryPurchaseModelForNativeResponseData data) {
        this.data = data;
    }
}
