/*
 * Top-level seller order-statistics response, extending BaseOutDo and holding
 * V5MyAliTradeInfoSellerResponseData.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliTradeInfoSellerResponse extends BaseOutDo {
	private V5MyAliTradeInfoSellerResponseData data;

	public V5MyAliTradeInfoSellerResponse() {
	}

	public V5MyAliTradeInfoSellerResponseData getData() {
		return data;
	}

	public void setData(V5MyAliTradeInfoSellerResponseData data) {
		this.data = data;
	}

}
