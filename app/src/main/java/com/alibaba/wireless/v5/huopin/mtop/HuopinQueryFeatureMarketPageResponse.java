/*
 * Wraps the feature market reply, with a getData override that returns the typed feature market
 * payload so callers avoid a cast.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryFeatureMarketPageResponse extends BaseOutDo {

	private HuopinQueryFeatureMarketPageResponseData data;
	
	@Override
	public HuopinQueryFeatureMarketPageResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryFeatureMarketPageResponseData data) {
		this.data = data;
	}
	
}
