/*
 * Types the reply of SpikeBO's non-"hpny" query and subscribe calls, both of which name this class
 * as the response type. getData returns the QuerySpikeResponseData payload, narrowing BaseOutDo's
 * return type through a covariant override, and both accessors defer to $surgeonFlag when it
 * supports their id.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySpikeResponse extends BaseOutDo {
	private static transient ISurgeon $surgeonFlag;
	private QuerySpikeResponseData data;

	public void setData(QuerySpikeResponseData data) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}

	@Override
	public QuerySpikeResponseData getData() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (QuerySpikeResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}

}
