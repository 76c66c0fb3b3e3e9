/*
 * Reply type that ShanPiBO.alertShanPiPlan passes to the proxy; data holds the payload.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlertPlanResponse extends BaseOutDo {
	private AlertPlanResponseData data;
	public AlertPlanResponseData getData() {
		return data;
	}
	public void setData(AlertPlanResponseData data) {
		this.data = data;
	}
}
