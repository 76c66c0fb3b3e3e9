/*
 * Response wrapper for cancelling a sticky post. Its payload is typed as
 * StickyPostFeedResponseData, not a cancel-specific class.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CencelStickyPostFeedResponse extends BaseOutDo {
	private StickyPostFeedResponseData data;

	@Override
	public StickyPostFeedResponseData getData() {
		return data;
	}

	public void setData(StickyPostFeedResponseData data) {
		this.data = data;
	}

}
