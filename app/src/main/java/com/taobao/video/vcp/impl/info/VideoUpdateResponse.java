/*
 * Extends BaseOutDo with a data field of type VideoUpdateResult, read and written through a plain
 * getter and setter.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

public class VideoUpdateResponse extends BaseOutDo {

	private VideoUpdateResult data;

	public VideoUpdateResult getData() {
		return data;
	}

	public void setData(VideoUpdateResult data) {
		this.data = data;
	}

}
