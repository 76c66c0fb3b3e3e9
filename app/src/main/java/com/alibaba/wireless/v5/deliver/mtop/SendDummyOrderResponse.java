/*
 * Response wrapper for dummy delivery; getData returns SendOrderResponseData, the same payload
 * type that the offline delivery response uses.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendDummyOrderResponse extends BaseOutDo {
	private SendOrderResponseData data;

	@Override
	public SendOrderResponseData getData() {
		return data;
	}

	public void setData(SendOrderResponseData data) {
		this.data = data;
	}
}
