/*
 * MTOP response holder whose payload is exposed as WWStatusData through the getData override and
 * setter.
 */
package com.alibaba.wireless.im.service.login.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWStatusResponse extends BaseOutDo {

    private WWStatusData data;

    @Override
    public WWStatusData getData() {
        return data;
    }

    public void setData(WWStatusData data) {
        this.data = data;
    }
}
