package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed wrapper. getData narrows BaseOutDo's return type, so no cast is needed.
 */
public class MtopAlibabaOffervideoListselfvideolistResponse extends BaseOutDo {

	private MtopAlibabaOffervideoListselfvideolistResponseData data;

	@Override
	public MtopAlibabaOffervideoListselfvideolistResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoListselfvideolistResponseData data) {
		this.data = data;
	}

}
