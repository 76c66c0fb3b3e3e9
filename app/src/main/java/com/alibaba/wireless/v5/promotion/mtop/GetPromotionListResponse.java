/*
 * Holds the parsed reply for both promotion list requests and wraps a
 * GetPromotionListResponseData.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetPromotionListResponse extends BaseOutDo {

	private GetPromotionListResponseData data;

	/**
	 * Returns the same object as getResponseData, typed as Object to satisfy BaseOutDo.
	 */
	@Override
	public Object getData() {

		return this.getResponseData();
	}

	public GetPromotionListResponseData getResponseData() {
		return data;
	}

	public void setData(GetPromotionListResponseData data) {
		this.data = data;
	}

}
