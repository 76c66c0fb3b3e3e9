/*
 * Response wrapper narrowing the BaseOutDo data to HuopinQueryAnnouncePageDataResponseData.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryAnnouncePageDataResponse extends BaseOutDo {

	private HuopinQueryAnnouncePageDataResponseData data;

	/**
	 * Returns null until setData has assigned the field.
	 */
	@Override
	public HuopinQueryAnnouncePageDataResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryAnnouncePageDataResponseData data) {
		this.data = data;
	}

	
}
