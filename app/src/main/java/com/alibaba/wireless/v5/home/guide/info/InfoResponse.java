/*
 * Response wrapper for an mtop call whose payload is an InfoData, returned through a covariant
 * getData override.
 */
package com.alibaba.wireless.v5.home.guide.info;

import mtopsdk.mtop.domain.BaseOutDo;

public class InfoResponse extends BaseOutDo {

    private InfoData data;
    
    @Override
    public InfoData getData() {
        return this.data;
    }
    
    public void setData(InfoData data) {
        this.data = data;
    }
}
