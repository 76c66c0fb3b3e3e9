/*
 * Wraps an MTOP output whose data payload is a single VideoInfo.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveDetailResponse extends BaseOutDo {
	private VideoInfo data;

	/**
	 * Returns the payload typed as VideoInfo, so callers need no cast.
	 */
	@Override
	public VideoInfo getData() {
		return data;
	}

	public void setData(VideoInfo data) {
		this.data = data;
	}
	
}
