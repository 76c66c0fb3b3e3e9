/*
 * Response wrapper whose private data is exposed through getData as a RepidDataModel.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidData extends BaseOutDo {
    private RepidDataModel data;



    @Override
    public RepidDataModel getData() {
        return this.data;
    }

    public void setData(RepidDataModel data) {
        this.data = data;
    }

}
