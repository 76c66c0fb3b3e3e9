/*
 * Typed response for the same-store recommendation call; getData overrides BaseOutDo and returns
 * the payload, null until setData runs.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.BaseOutDo;

public class SameStoreRecommendResponse extends BaseOutDo {
	private SameStoreRecommendResponseData data; 

	@Override
	public SameStoreRecommendResponseData getData() {
		return data;
	}

	public void setData(SameStoreRecommendResponseData data) {
		this.data = data;
	}

	
}
