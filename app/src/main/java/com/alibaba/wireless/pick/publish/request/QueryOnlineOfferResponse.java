/*
 * Response wrapper that stores a QueryOnlineOfferResponseData and returns it from a covariant
 * getData override.
 */
package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryOnlineOfferResponse extends BaseOutDo {
	private QueryOnlineOfferResponseData data;

	@Override
	public QueryOnlineOfferResponseData getData() {
		return data;
	}
	public void setData(QueryOnlineOfferResponseData data) {
		this.data = data;
	}

}
