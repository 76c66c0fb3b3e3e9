/*
 * MTOP response whose payload is a GetIsSellerData; getData returns null until setData stores one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetIsSellerResponse extends BaseOutDo {
    private GetIsSellerData data;

    public void setData(GetIsSellerData data) {
        this.data = data;
    }
    public GetIsSellerData getData() {
        return this.data;
    }

}
