/*
 * Reply type named by ShanPiBO.queryPlanList; data holds the plans, categories and header text.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShanPiPlanListResponse extends BaseOutDo {
    private ShanPiPlanListResponseData data;

    public ShanPiPlanListResponse() {
    }

    public ShanPiPlanListResponseData getData() {
        return this.data;
    }

    public void setData(ShanPiPlanListResponseData data) {
        this.data = data;
    }
}
