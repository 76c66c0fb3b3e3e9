/*
 * Response wrapper for offline delivery; getData returns SendOrderResponseData, which is null
 * until set.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendOfflineOrderResponse extends BaseOutDo {
	private SendOrderResponseData data;

	@Override
	public SendOrderResponseData getData() {
		return data;
	}

	public void setData(SendOrderResponseData data) {
		this.data = data;
	}
}
