/*
 * Body of the notice-bar reply: a list of GiftNoticeBarData in result, returned by
 * GiftBarResponse.getData and passed on by GiftBarNoticeUtils.
 */
package com.alibaba.wireless.live.view.gift.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GiftBarMessageListData implements IMTOPDataObject {
	public List<GiftNoticeBarData> getResult() {
		return this.result;
	}

	public void setResult(List<GiftNoticeBarData> result) {
		this.result = result;
	}

	private List<GiftNoticeBarData> result;
}
