/*
 * Reply type named by ShanPiBO.queryPlanContent; data carries one page of a plan's offers.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShanPiPlanContentResponse extends BaseOutDo {
    private ShanPiPlanContentResponseData data;

    public ShanPiPlanContentResponse() {
    }

    public ShanPiPlanContentResponseData getData() {
        return this.data;
    }

    public void setData(ShanPiPlanContentResponseData data) {
        this.data = data;
    }
}
