/*
 * Typed response for the spike query: it extends BaseOutDo and overrides getData to return
 * QuerySpikeResponseData, which is null until setData stores it.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySpikeResponse extends BaseOutDo {
	private QuerySpikeResponseData data;

	@Override
	public QuerySpikeResponseData getData() {
		return data;
	}

	public void setData(QuerySpikeResponseData data) {
		this.data = data;
	}

}
