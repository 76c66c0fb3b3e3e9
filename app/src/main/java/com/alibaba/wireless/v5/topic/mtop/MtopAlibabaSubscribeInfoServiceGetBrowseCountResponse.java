/*
 * Wraps the getBrowseCount reply as a BaseOutDo subclass with one typed data field. getData
 * returns the same object as getTypedData, which is null until setData runs.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaSubscribeInfoServiceGetBrowseCountResponse extends BaseOutDo{

	private MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData data;

	@Override
	public Object getData() {
		return this.getTypedData();
	}

	public MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData getTypedData() {
		return this.data;
	}

	public void setData(MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData data) {
		this.data = data;
	}

}
