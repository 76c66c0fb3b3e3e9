/*
 * Response wrapper for the resource-info call: a BaseOutDo subclass holding one data object, which
 * is null until setData runs.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliMediaGetResourceInfoResponse extends BaseOutDo {
	
	private MtopAliMediaGetResourceInfoResponseData data;

	public MtopAliMediaGetResourceInfoResponseData getData() {
		return data;
	}

	public void setData(MtopAliMediaGetResourceInfoResponseData data) {
		this.data = data;
	}
}
