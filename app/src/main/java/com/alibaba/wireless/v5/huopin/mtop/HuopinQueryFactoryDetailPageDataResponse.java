/*
 * Wraps the factory detail reply and returns its payload through getData, whose override narrows
 * the return type to the detail data class.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryFactoryDetailPageDataResponse extends BaseOutDo {

	private HuopinQueryFactoryDetailPageDataResponseData data;
	
	@Override
	public HuopinQueryFactoryDetailPageDataResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryFactoryDetailPageDataResponseData data) {
		this.data = data;
	}
	
}
