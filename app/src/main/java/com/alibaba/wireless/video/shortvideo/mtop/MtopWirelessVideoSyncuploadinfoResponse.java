/*
 * Typed reply for the upload info sync call. getData returns the payload set through setData, and
 * null before that.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWirelessVideoSyncuploadinfoResponse extends BaseOutDo{

	private MtopWirelessVideoSyncuploadinfoResponseData data ;

	@Override
	public MtopWirelessVideoSyncuploadinfoResponseData getData() {
		return data;
	}

	public void setData(
			MtopWirelessVideoSyncuploadinfoResponseData data) {
		this.data = data;
	}
	
	
}
