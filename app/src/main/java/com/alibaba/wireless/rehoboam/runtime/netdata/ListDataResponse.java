/*
 * Carries a network response whose payload is held and returned as a raw string.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListDataResponse extends BaseOutDo {
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getData() {
        return this.data;
    }
}
