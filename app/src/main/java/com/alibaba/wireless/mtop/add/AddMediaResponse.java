/*
 * Typed response wrapper for the media-add call, whose payload is a VideoAddResult. getData and
 * getVideoAddResult both return the one stored field, which stays null until setData runs.
 */
package com.alibaba.wireless.mtop.add;

import com.alibaba.wireless.mtop.info.VideoAddResult;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class AddMediaResponse extends BaseOutDo {
	
	private VideoAddResult data;
	
	@Override
	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return getVideoAddResult();
	}
	
	public VideoAddResult getVideoAddResult() {
		Exist.b(Exist.a() ? 1 : 0);
		return data;
	}

	public void setData(VideoAddResult data) {
		Exist.b(Exist.a() ? 1 : 0);
		this.data = data;
	}

}
