/*
 * Wraps the reply of the statistics call around a
 * Mtop1688SmartNavigationServiceGetStatisticsDataResponseData payload.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponse extends BaseOutDo {
	private Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data;

	static {
		ReportUtil.addClassCallTime(801651695);
	}
	
	/**
	 * Returns the typed payload, which stays null until setData stores one.
	 */
	public Mtop1688SmartNavigationServiceGetStatisticsDataResponseData getData() {
		return data;
	}
	public void setData(Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {
		this.data = data;
	}
}
