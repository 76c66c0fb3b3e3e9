/*
 * Response object that MtopConvert fills from the reply body; getData and getResultData return the
 * same HotPatchResultData.
 */
package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.BaseOutDo;

public class HotPatchInfoResponse extends BaseOutDo {
	private HotPatchResultData data;

	@Override
	public Object getData() {
		return getResultData();
	}

	public void setData(HotPatchResultData data) {
		this.data = data;
	}

	public HotPatchResultData getResultData() {
		return data;
	}

}
