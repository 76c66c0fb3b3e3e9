/*
 * Response wrapper for the consign condition query, holding the two boolean answers in
 * QueryConsignRelationResponseData.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryConsignRelationResponse extends BaseOutDo {
	private QueryConsignRelationResponseData data;

	public QueryConsignRelationResponseData getData() {
		return data;
	}

	public void setData(QueryConsignRelationResponseData data) {
		this.data = data;
	}
}
