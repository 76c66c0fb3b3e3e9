/*
 * Response wrapper for the hot-keywords call. It extends BaseOutDo and holds a single data object,
 * which is null until setData stores one.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetOfferHotKeywordsResponse extends BaseOutDo {
	
	private Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData data;

	public Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData getData() {
		return data;
	}

	public void setData(Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData data) {
		this.data = data;
	}
}
