/*
 * Response wrapper that narrows getData to HuopinGetNavListResponseData, which holds the returned
 * nav list.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinGetNavListResponse extends BaseOutDo {

	private HuopinGetNavListResponseData data;

	/**
	 * Returns null until setData runs.
	 */
	@Override
	public HuopinGetNavListResponseData getData() {
		return data;
	}


	public void setData(HuopinGetNavListResponseData data) {
		this.data = data;
	}


	
}
