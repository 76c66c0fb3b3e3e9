/*
 * Response wrapper whose untyped getData returns the same VideoOpenListResult field that
 * getTypedData and setData use.
 */
package com.taobao.video.vcp.impl.open;

import android.taobao.apirequest.BaseOutDo;

public class VideoOpenListResponse extends BaseOutDo {
	private VideoOpenListResult data;

	@Override
	public Object getData() {
		return getTypedData();
	}

	public VideoOpenListResult getTypedData() {
		return data;
	}

	public void setData(VideoOpenListResult data) {
		this.data = data;
	}

}
