/*
 * Holds the manage-video reply. getData overrides BaseOutDo with a narrower return type, so
 * callers get TaobaoSvideoManageVideoResponseData without a cast.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoManageVideoResponse extends BaseOutDo{

	private TaobaoSvideoManageVideoResponseData data;

	@Override
	public TaobaoSvideoManageVideoResponseData getData() {
		return this.data;
	}

	public void setData(TaobaoSvideoManageVideoResponseData data) {
	  this.data = data;
	}
		
}
