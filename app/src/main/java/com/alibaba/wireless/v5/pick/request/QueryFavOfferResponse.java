/*
 * Response wrapper whose payload type, QueryFavOfferResponseData, is imported from the publish
 * request package.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponseData;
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
