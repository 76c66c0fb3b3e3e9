/*
 * Response wrapper whose getData narrows the BaseOutDo result to HuopinCommitNavListResponseData.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinCommitNavListResponse extends BaseOutDo {

	private HuopinCommitNavListResponseData data;

	/**
	 * Returns null until setData has filled the field.
	 */
	@Override
	public HuopinCommitNavListResponseData getData() {
		return data;
	}

	public void setData(HuopinCommitNavListResponseData data) {
		this.data = data;
	}
}
