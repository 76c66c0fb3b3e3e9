/*
 * Response envelope whose getData overrides BaseOutDo to return the company search payload, which
 * is null until setData is called.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688CompanyServiceGetCompanysResponse extends BaseOutDo{
	
	private Mtop1688CompanyServiceGetCompanysResponseData data;

	static {
		ReportUtil.addClassCallTime(-1849613672);
	}

	@Override
	public Mtop1688CompanyServiceGetCompanysResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688CompanyServiceGetCompanysResponseData data) {
		this.data = data;
	}

}
