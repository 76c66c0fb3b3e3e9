/*
 * Response wrapper for the industry-district call. It extends the SDK's BaseOutDo and carries one
 * data payload, which stays null until setData is called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetIndustryDistrictResponse extends BaseOutDo {
	
	private Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data;

	public Mtop1688SmartQueryServiceGetIndustryDistrictResponseData getData() {
		return data;
	}

	public void setData(Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data) {
		this.data = data;
	}
}
