/*
 * Typed reply for the feed-create call. getData is overridden to return the payload held in data,
 * which stays null until setData runs.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedCreateResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data ;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedCreateResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {
		this.data = data;
	}
	
}
