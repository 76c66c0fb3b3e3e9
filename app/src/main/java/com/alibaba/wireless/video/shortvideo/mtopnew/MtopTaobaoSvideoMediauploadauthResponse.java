/*
 * Typed response holder for an mtop call; the payload is stored through setData and read back
 * through getData.
 */
package com.alibaba.wireless.video.shortvideo.mtopnew;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoSvideoMediauploadauthResponse extends BaseOutDo {
	
	private MtopTaobaoSvideoMediauploadauthResponseData data;

	/**
	 * Returns null until setData has stored a payload.
	 */
	@Override
	public MtopTaobaoSvideoMediauploadauthResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoSvideoMediauploadauthResponseData data) {
		this.data = data;
	}

}
