/*
 * Extends BaseOutDo with a data field holding a TBVideoItem, reached through a plain getter and
 * setter.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

import com.taobao.video.vcp.TBVideoItem;

public class VideoQueryResponse extends BaseOutDo {

	private TBVideoItem data;

	public TBVideoItem getData() {
		return data;
	}

	public void setData(TBVideoItem data) {
		this.data = data;
	}

}
