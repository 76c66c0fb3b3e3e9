/*
 * Response wrapper that keeps RepidDataModel privately; data is stored through setData and getData
 * returns it.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidData extends BaseOutDo {
    private RepidDataModel data;

    public void setData(RepidDataModel data) {
        this.data = data;
    }

    @Override
    public RepidDataModel getData() {
        return this.data;
    }
}
