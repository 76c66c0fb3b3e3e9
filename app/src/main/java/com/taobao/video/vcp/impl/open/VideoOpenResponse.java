/*
 * Response wrapper whose overridden getData hands back the VideoOpenResult stored by setData, so
 * both getters return one object.
 */
package com.taobao.video.vcp.impl.open;

import android.taobao.apirequest.BaseOutDo;

public class VideoOpenResponse extends BaseOutDo {
	private VideoOpenResult data;

	@Override
	public Object getData() {
		return getTypedData();
	}

	public VideoOpenResult getTypedData() {
		return data;
	}

	public void setData(VideoOpenResult data) {
		this.data = data;
	}

}
