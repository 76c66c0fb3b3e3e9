/*
 * Response wrapper for batch cancel-follow. Its overridden getData returns the typed
 * BatchCancelFollowResponseData payload.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class BatchCancelFollowResponse extends BaseOutDo {
	private BatchCancelFollowResponseData data;

	@Override
	public BatchCancelFollowResponseData getData() {
		return data;
	}

	public void setData(BatchCancelFollowResponseData data) {
		this.data = data;
	}

}
