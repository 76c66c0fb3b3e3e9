/*
 * MTOP response wrapping a GetClearAllMessageResponseData; getData returns null until setData has
 * stored a value.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ClearAllMessageResponse extends BaseOutDo {
    private GetClearAllMessageResponseData data;

    public void setData(GetClearAllMessageResponseData data) {
        this.data = data;
    }
    public GetClearAllMessageResponseData getData() {
        return data;
    }

}
