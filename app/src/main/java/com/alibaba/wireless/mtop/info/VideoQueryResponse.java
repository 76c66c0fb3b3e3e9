/*
 * Wraps a single TBVideoItem as the data of a BaseOutDo response.
 */
package com.alibaba.wireless.mtop.info;

import com.taobao.video.vcp.TBVideoItem;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoQueryResponse extends BaseOutDo {
	
	private TBVideoItem data;

	/**
	 * Returns the same object as getVideoItem, typed as Object for the base class; it is null
	 * until setData is called.
	 */
	@Override
	public Object getData() {
		return getVideoItem();
	}

	public TBVideoItem getVideoItem() {
		return data;
	}

	public void setData(TBVideoItem data) {
		this.data = data;
	}
}
