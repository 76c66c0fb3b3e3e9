/*
 * Wraps an MTOP response whose payload is a CityLocationResponseData, and overrides getData to
 * return that typed payload.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right;

import mtopsdk.mtop.domain.BaseOutDo;

public class CityLocationResponse extends BaseOutDo {

    private CityLocationResponseData data;
    public void setData(CityLocationResponseData data){
        this.data = data;
    }


    @Override
    public CityLocationResponseData getData() {
        return data;
    }
}
