/*
 * Wraps the reply to sending a gift: getData narrows the base response's data to GiftSendData,
 * which setData fills.
 */
package com.alibaba.wireless.live.view.gift.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class GifSendResponse extends BaseOutDo {
	@Override
	public GiftSendData getData() {
		return this.data;
	}

	public void setData(GiftSendData data) {
		this.data = data;
	}

	private GiftSendData data;
}
