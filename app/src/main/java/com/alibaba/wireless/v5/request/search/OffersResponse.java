/*
 * BaseOutDo wrapper around an OffersResponseData payload, which is null until setData stores one.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class OffersResponse extends BaseOutDo {
	
	private OffersResponseData data;

	public OffersResponseData getData() {
		return data;
	}

	public void setData(OffersResponseData data) {
		this.data = data;
	}
}
