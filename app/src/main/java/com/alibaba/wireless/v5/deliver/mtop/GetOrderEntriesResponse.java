/*
 * Response wrapper for the order-entry call; getData returns the typed
 * GetOrderEntriesResponseData, which is null until set.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetOrderEntriesResponse extends BaseOutDo {
	private GetOrderEntriesResponseData data;

	@Override
	public GetOrderEntriesResponseData getData() {
		return data;
	}

	public void setData(GetOrderEntriesResponseData data) {
		this.data = data;
	}
}
