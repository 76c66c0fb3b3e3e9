/*
 * Response wrapper for feed deletion. Its getData returns the typed DeleteFeedResponseData
 * payload.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class DeleteFeedResponse extends BaseOutDo {
	private DeleteFeedResponseData data;

	@Override
	public DeleteFeedResponseData getData() {
		return data;
	}

	public void setData(DeleteFeedResponseData data) {
		this.data = data;
	}

}
