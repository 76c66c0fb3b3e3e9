/*
 * Typed reply for the play-increment call. getData returns the payload set through setData, and
 * null before that.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoSvideoIncrplayResponse extends BaseOutDo{

	private MtopTaobaoSvideoIncrplayResponseData data ;

	@Override
	public MtopTaobaoSvideoIncrplayResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoSvideoIncrplayResponseData data) {
		this.data = data;
	}
	
	

}
