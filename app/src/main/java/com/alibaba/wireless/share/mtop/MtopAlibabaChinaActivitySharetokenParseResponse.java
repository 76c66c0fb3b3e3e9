/*
 * Typed response wrapper that adds a data field of the parse response data type, with a setter and
 * getter guarded by the surgeon dispatch check.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaChinaActivitySharetokenParseResponse extends BaseOutDo {

	public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, data});
		} else {
			this.data = data;
		}
	}

	/**
	 * Narrows the BaseOutDo getData return type; without dispatch it returns the stored reference,
	 * which is null until setData runs.
	 */
	@Override
	public MtopAlibabaChinaActivitySharetokenParseResponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (MtopAlibabaChinaActivitySharetokenParseResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}

	private static transient ISurgeon $surgeonFlag;

	private MtopAlibabaChinaActivitySharetokenParseResponseData data;
}
