/*
 * Response wrapper that stores a QueryFavOfferResponseData and returns it from a covariant getData
 * override.
 */
package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFavOfferResponse extends BaseOutDo {
	private QueryFavOfferResponseData data;

	@Override
	public QueryFavOfferResponseData getData() {
		return data;
	}
	public void setData(QueryFavOfferResponseData data) {
		this.data = data;
	}

}
