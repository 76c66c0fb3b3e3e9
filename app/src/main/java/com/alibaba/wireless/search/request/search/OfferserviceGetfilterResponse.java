/*
 * Wraps the reply of the filter-options call around an OfferserviceGetfilterResponseData payload.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferserviceGetfilterResponse extends BaseOutDo {
	private OfferserviceGetfilterResponseData data;

	static {
		ReportUtil.addClassCallTime(374585542);
	}

	/**
	 * Returns the payload, which is null until setData stores one.
	 */
	public OfferserviceGetfilterResponseData getData() {
		return data;
	}

	public void setData(OfferserviceGetfilterResponseData data) {
		this.data = data;
	}
}
