/*
 * Response envelope whose getData overrides the BaseOutDo method to return the typed activity-type
 * payload. data stays null until setData is called.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponse extends BaseOutDo{
	
	private Mtop1688ActivityTypeServiceGetActivityTypesResponseData data;

	static {
		ReportUtil.addClassCallTime(1783520004);
	}

	@Override
	public Mtop1688ActivityTypeServiceGetActivityTypesResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688ActivityTypeServiceGetActivityTypesResponseData data) {
		this.data = data;
	}

}
