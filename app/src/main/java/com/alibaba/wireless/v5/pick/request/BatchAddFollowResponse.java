/*
 * Response wrapper for batch add-follow. It overrides getData to return the typed
 * BatchAddFollowResponseData payload.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class BatchAddFollowResponse extends BaseOutDo {

	private BatchAddFollowResponseData data;

	@Override
	public BatchAddFollowResponseData getData() {
		return data;
	}

	public void setData(BatchAddFollowResponseData data) {
		this.data = data;
	}

}
