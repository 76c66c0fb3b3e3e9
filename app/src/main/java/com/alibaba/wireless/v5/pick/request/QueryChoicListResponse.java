/*
 * Response wrapper whose overridden getData returns the QueryChoicListListResponseData payload.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryChoicListResponse extends BaseOutDo {

	private QueryChoicListListResponseData data;

	@Override
	public QueryChoicListListResponseData getData() {
		return data;
	}

	public void setData(QueryChoicListListResponseData data) {
		this.data = data;
	}

}
