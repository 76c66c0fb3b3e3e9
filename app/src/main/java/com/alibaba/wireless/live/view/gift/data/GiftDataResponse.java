/*
 * Response wrapper whose getData narrows the payload to LiveGiftListData, the list of LiveGiftData
 * entries.
 */
package com.alibaba.wireless.live.view.gift.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class GiftDataResponse extends BaseOutDo {
	@Override
	public LiveGiftListData getData() {
		return this.data;
	}

	public void setData(LiveGiftListData data) {
		this.data = data;
	}

	private LiveGiftListData data;
}
