/*
 * Response envelope whose getData overrides BaseOutDo to return the industry-district payload, a
 * type imported from another package. data is null until setData is called.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetIndustryDistrictResponse extends BaseOutDo{
	
	private Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data;

	static {
		ReportUtil.addClassCallTime(-730799446);
	}
	

	@Override
	public Mtop1688SmartQueryServiceGetIndustryDistrictResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data) {
		this.data = data;
	}

}
