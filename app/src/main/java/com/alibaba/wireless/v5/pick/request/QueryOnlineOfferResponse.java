/*
 * Response wrapper whose payload type, QueryOnlineOfferResponseData, is imported from the publish
 * request package.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponseData;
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
