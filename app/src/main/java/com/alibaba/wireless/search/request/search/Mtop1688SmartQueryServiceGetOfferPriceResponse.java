/*
 * Response envelope whose getData overrides BaseOutDo to return the offer-price payload, a type
 * imported from another package. data stays null until setData stores it.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferPriceResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetOfferPriceResponse extends BaseOutDo{
	
	private Mtop1688SmartQueryServiceGetOfferPriceResponseData data;

	static {
		ReportUtil.addClassCallTime(-74823637);
	}

	@Override
	public Mtop1688SmartQueryServiceGetOfferPriceResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688SmartQueryServiceGetOfferPriceResponseData data) {
		this.data = data;
	}

}
