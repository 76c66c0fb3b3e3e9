/*
 * Typed reply for the media upload info sync call. getData returns the payload stored by setData,
 * and null before that.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWirelessVideoSyncmediauploadinfoResponse extends BaseOutDo{

	private MtopWirelessVideoSyncmediauploadinfoResponseData data ;

	@Override
	public MtopWirelessVideoSyncmediauploadinfoResponseData getData() {
		return data;
	}

	public void setData(
			MtopWirelessVideoSyncmediauploadinfoResponseData data) {
		this.data = data;
	}
	
	
}
