/*
 * Holds the paged video query reply. getData overrides BaseOutDo with a narrower return type, so
 * callers get TaobaoSvideoQueryPagedVideosResponseData without a cast.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoQueryPagedVideosResponse extends BaseOutDo{

	private TaobaoSvideoQueryPagedVideosResponseData data;

	@Override
	public TaobaoSvideoQueryPagedVideosResponseData getData() {
		return this.data;
	}

	public void setData(TaobaoSvideoQueryPagedVideosResponseData data) {
	  this.data = data;
	}
		
}
