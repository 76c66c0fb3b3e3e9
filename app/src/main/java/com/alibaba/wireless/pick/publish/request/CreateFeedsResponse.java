/*
 * Response wrapper that stores a CreateFeedResponseData and exposes it through a covariant getData
 * override.
 */
package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateFeedsResponse extends BaseOutDo {
	private CreateFeedResponseData data;

	@Override
	public CreateFeedResponseData getData() {
		return data;
	}
	public void setData(CreateFeedResponseData data) {
		this.data = data;
	}

}
