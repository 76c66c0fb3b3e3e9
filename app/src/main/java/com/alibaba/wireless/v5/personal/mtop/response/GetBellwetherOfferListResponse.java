/*
 * Wraps the bellwether offer list reply: it extends the SDK's BaseOutDo and keeps the payload in
 * one data field, read through getData.
 */
package com.alibaba.wireless.v5.personal.mtop.response;

import com.alibaba.wireless.v5.personal.mtop.data.GetBellwetherOfferListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetBellwetherOfferListResponse extends BaseOutDo {
	private GetBellwetherOfferListResponseData data;
	public GetBellwetherOfferListResponseData getData() {
		return data;
	}
	public void setData(GetBellwetherOfferListResponseData data) {
		this.data = data;
	}

}
