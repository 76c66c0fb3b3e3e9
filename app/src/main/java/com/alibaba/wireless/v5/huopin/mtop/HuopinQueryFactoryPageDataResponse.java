/*
 * Wraps the factory list reply; the getData override returns the typed factory page payload
 * instead of the base class type.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryFactoryPageDataResponse extends BaseOutDo {

	private HuopinQueryFactoryPageDataResponseData data;
	
	@Override
	public HuopinQueryFactoryPageDataResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryFactoryPageDataResponseData data) {
		this.data = data;
	}
	
}
