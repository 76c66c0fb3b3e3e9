/*
 * Reply type that ShanPiBO.cancelAlertShanPiPlan names for the remove call; data holds its
 * payload.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShanPiCancelAlertPlanResponse extends BaseOutDo {
    private ShanPiCancelAlertPlanResponseData data;

    public ShanPiCancelAlertPlanResponse() {
    }

    public ShanPiCancelAlertPlanResponseData getData() {
        return this.data;
    }

    public void setData(ShanPiCancelAlertPlanResponseData data) {
        this.data = data;
    }
}
