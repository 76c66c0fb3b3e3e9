/*
 * MTOP response object that keeps its payload as one string, returned through the overridden
 * getData.
 */
package com.alibaba.wireless.cloudlog;

import mtopsdk.mtop.domain.BaseOutDo;

public class SLSInfoResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
