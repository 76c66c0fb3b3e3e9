/*
 * Typed response wrapper that adds a data field of the create response data type, with a setter
 * and getter guarded by the same surgeon dispatch check as the request classes.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaChinaActivitySharetokenCreateResponse extends BaseOutDo {

	public void setData(MtopAlibabaChinaActivitySharetokenCreateResponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, data});
		} else {
			this.data = data;
		}
	}

	/**
	 * Overrides BaseOutDo.getData with a narrower return type so callers get the create data
	 * without a cast; the fallback returns the stored reference, which is null until setData runs.
	 */
	@Override
	public MtopAlibabaChinaActivitySharetokenCreateResponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (MtopAlibabaChinaActivitySharetokenCreateResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}

	private static transient ISurgeon $surgeonFlag;

	private MtopAlibabaChinaActivitySharetokenCreateResponseData data;
}
