/*
 * Top-level member-card response. It extends BaseOutDo and exposes the profile model directly as
 * its data.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliUNCardResponse extends BaseOutDo {
	/**
	 * The data field is typed as V5MyAliUNCardResponseModel itself, not as the
	 * V5MyAliUNCardResponseData wrapper.
	 */
	private V5MyAliUNCardResponseModel data;

	
	public V5MyAliUNCardResponse() {
	}

	public V5MyAliUNCardResponseModel getData() {
		return data;
	}

	public void setData(V5MyAliUNCardResponseModel data) {
		this.data = data;
	}

}
