/*
 * Wraps the offer-price result in a BaseOutDo subclass. Its only extra state is the data object,
 * which is null until setData is called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetOfferPriceResponse extends BaseOutDo {
	
	private Mtop1688SmartQueryServiceGetOfferPriceResponseData data;

	public Mtop1688SmartQueryServiceGetOfferPriceResponseData getData() {
		return data;
	}

	public void setData(Mtop1688SmartQueryServiceGetOfferPriceResponseData data) {
		this.data = data;
	}
}
