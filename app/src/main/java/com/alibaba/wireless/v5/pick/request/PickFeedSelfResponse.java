/*
 * Response wrapper that types its payload as PickFeedSelfResponseData through an overridden
 * getData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class PickFeedSelfResponse extends BaseOutDo {

	private PickFeedSelfResponseData data;

	@Override
	public PickFeedSelfResponseData getData() {
		return data;
	}

	public void setData(PickFeedSelfResponseData data) {
		this.data = data;
	}

}
