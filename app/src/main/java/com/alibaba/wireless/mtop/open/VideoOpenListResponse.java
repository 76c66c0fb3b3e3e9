/*
 * Wraps a VideoOpenListResult as the data of a BaseOutDo response.
 */
package com.alibaba.wireless.mtop.open;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoOpenListResponse extends BaseOutDo {
	
	private VideoOpenListResult data;

	/**
	 * Returns the same object as getOpenListResult, typed as Object for the base class; it is null
	 * before setData is called.
	 */
	@Override
	public Object getData() {
		return getOpenListResult();
	}

	public VideoOpenListResult getOpenListResult() {
		return data;
	}

	public void setData(VideoOpenListResult data) {
		this.data = data;
	}
}
