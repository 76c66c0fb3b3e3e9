/*
 * Response wrapper returning QueryFeedListResponseData from its overridden getData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFeedListResponse extends BaseOutDo {
	private QueryFeedListResponseData data;

	@Override
	public QueryFeedListResponseData getData() {
		return data;
	}

	public void setData(QueryFeedListResponseData data) {
		this.data = data;
	}

}
