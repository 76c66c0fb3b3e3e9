package com.alibaba.wireless.v5.wingnative.mellerel.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed wrapper whose data is handed to the mellerel info listener.
 */
public class WNMellerelInfoResponse extends BaseOutDo{
    private WNMellerelInfo data;

    @Override
    public WNMellerelInfo getData() {
        return data;
    }

    public void setData(WNMellerelInfo data) {
        this.data = data;
    }
}
