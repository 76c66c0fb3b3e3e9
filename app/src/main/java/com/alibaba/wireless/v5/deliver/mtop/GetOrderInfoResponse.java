/*
 * Response wrapper for the order summary call; getData returns the typed GetOrderInfoResponseData,
 * which is null until set.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetOrderInfoResponse extends BaseOutDo {
	private GetOrderInfoResponseData data;

	@Override
	public GetOrderInfoResponseData getData() {
		return data;
	}

	public void setData(GetOrderInfoResponseData data) {
		this.data = data;
	}
}
