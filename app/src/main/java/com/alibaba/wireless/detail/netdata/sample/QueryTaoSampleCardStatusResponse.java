/*
 * Typed MTOP response: getData narrows the BaseOutDo return type so callers read the status
 * payload without casting.
 */
package com.alibaba.wireless.detail.netdata.sample;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryTaoSampleCardStatusResponse extends BaseOutDo{
	private QueryTaoSampleCardStatusResponseData data;

	@Override
	public QueryTaoSampleCardStatusResponseData getData() {
		return data;
	}

	public void setData(QueryTaoSampleCardStatusResponseData data) {
		this.data = data;
	}
}
