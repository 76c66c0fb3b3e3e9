/*
 * Top-level footprint response. It extends BaseOutDo and holds the list payload in
 * V6MyFootprintResponseData.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class V6MyFootprintResponse extends BaseOutDo {
	private V6MyFootprintResponseData data;

	public V6MyFootprintResponse() {
	}

	public V6MyFootprintResponseData getData() {
		return data;
	}

	public void setData(V6MyFootprintResponseData data) {
		this.data = data;
	}

}
