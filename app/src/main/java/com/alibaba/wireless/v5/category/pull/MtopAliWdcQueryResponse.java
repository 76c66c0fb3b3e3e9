/*
 * Reply type for the data query; getData and getResultData give back the same payload.
 */
package com.alibaba.wireless.v5.category.pull;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWdcQueryResponse extends BaseOutDo{

	private MtopAliWdcQueryResponseData data;

	/**
	 * Gives the typed payload out as a plain Object.
	 */
	@Override
	public Object getData() {
		return getResultData();
	}

	public MtopAliWdcQueryResponseData getResultData() {
		return this.data;
	}

	public void setData(MtopAliWdcQueryResponseData data) {
		this.data = data;
	}
}
