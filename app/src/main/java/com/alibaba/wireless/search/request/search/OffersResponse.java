/*
 * Response envelope for an offers request: it extends BaseOutDo and narrows getData to
 * OffersResponseData, which stays null until setData is called.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class OffersResponse extends BaseOutDo{
	private OffersResponseData data;

	static {
		ReportUtil.addClassCallTime(1689335048);
	}

	@Override
	public OffersResponseData getData() {
		return data;
	}

	public void setData(OffersResponseData data) {
		this.data = data;
	}
	
	
}
