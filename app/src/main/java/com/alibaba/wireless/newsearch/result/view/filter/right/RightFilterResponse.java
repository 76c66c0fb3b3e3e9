/*
 * Wraps an MTOP response whose payload is a RightFilterResponseData, and overrides getData to
 * return that typed payload.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right;

import mtopsdk.mtop.domain.BaseOutDo;

public class RightFilterResponse extends BaseOutDo {
    private RightFilterResponseData data;
    public void setData(RightFilterResponseData data){
        this.data = data;
    }


    @Override
    public RightFilterResponseData getData() {
        return data;
    }
}
