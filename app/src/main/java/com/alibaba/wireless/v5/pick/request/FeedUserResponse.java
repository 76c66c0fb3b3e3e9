/*
 * Response wrapper returning FeedUserResponseData from its overridden getData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedUserResponse extends BaseOutDo {

	private FeedUserResponseData data;

	@Override
	public FeedUserResponseData getData() {
		return data;
	}

	public void setData(FeedUserResponseData data) {
		this.data = data;
	}

}
