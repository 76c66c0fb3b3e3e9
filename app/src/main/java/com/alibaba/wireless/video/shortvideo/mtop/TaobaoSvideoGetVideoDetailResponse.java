/*
 * Holds the video detail reply. getData overrides BaseOutDo's method with a narrower return type,
 * so callers get TaobaoSvideoGetVideoDetailResponseData without a cast.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoGetVideoDetailResponse extends BaseOutDo{

	private TaobaoSvideoGetVideoDetailResponseData data;

	@Override
	public TaobaoSvideoGetVideoDetailResponseData getData() {
		return this.data;
	}

	public void setData(TaobaoSvideoGetVideoDetailResponseData data) {
	  this.data = data;
	}
		
}
