/*
 * BaseOutDo wrapper whose one data field holds the filter payload. It is null until setData is
 * called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferserviceGetfilterResponse extends BaseOutDo {
	
	private OfferserviceGetfilterResponseData data;

	public OfferserviceGetfilterResponseData getData() {
		return data;
	}

	public void setData(OfferserviceGetfilterResponseData data) {
		this.data = data;
	}
}
