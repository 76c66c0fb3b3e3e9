/*
 * Response type for the notice-bar request in GiftBarNoticeUtils, whose getData narrows the
 * payload to GiftBarMessageListData.
 */
package com.alibaba.wireless.live.view.gift.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class GiftBarResponse extends BaseOutDo {
	@Override
	public GiftBarMessageListData getData() {
		return this.data;
	}

	public void setData(GiftBarMessageListData data) {
		this.data = data;
	}

	private GiftBarMessageListData data;
}
