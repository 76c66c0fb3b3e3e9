/*
 * Extends the MTOP base output type and keeps the payload as one raw string, which the overriding
 * getData returns as is.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import mtopsdk.mtop.domain.BaseOutDo;

public class DataBindingPOJO extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
