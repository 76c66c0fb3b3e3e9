/*
 * Typed reply for the get-video-by-id call. The overridden getData returns the held payload, which
 * stays null until setData assigns it.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data ;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData getData() {
		return data;
	}

	public void setData(
			MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
		this.data = data;
	}
	
	
	
}
