/*
 * Wraps the main page reply; getData is overridden to return the typed main page payload.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryMainPageDataResponse extends BaseOutDo {

	private HuopinQueryMainPageDataResponseData data;
	
	@Override
	public HuopinQueryMainPageDataResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryMainPageDataResponseData data) {
		this.data = data;
	}
	
}
