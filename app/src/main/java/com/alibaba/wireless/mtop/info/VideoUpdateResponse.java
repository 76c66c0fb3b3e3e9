/*
 * Wraps a VideoUpdateResult as the data of a BaseOutDo response.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoUpdateResponse extends BaseOutDo {
	
	private VideoUpdateResult data;

	/**
	 * Hands the base class the same object getUpdateResult returns, which is null until setData
	 * runs.
	 */
	@Override
	public Object getData() {
		return getUpdateResult();
	}

	public VideoUpdateResult getUpdateResult() {
		return data;
	}

	public void setData(VideoUpdateResult data) {
		this.data = data;
	}
}
