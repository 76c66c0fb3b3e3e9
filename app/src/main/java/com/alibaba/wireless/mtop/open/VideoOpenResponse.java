/*
 * Wraps a VideoOpenResult as the data of a BaseOutDo response.
 */
package com.alibaba.wireless.mtop.open;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoOpenResponse extends BaseOutDo {
	
	private VideoOpenResult data;

	/**
	 * Returns what getOpenResult returns, which is null until setData runs.
	 */
	@Override
	public Object getData() {
		return getOpenResult();
	}

	public VideoOpenResult getOpenResult() {
		return data;
	}

	public void setData(VideoOpenResult data) {
		this.data = data;
	}
}
