/*
 * Response wrapper extending mtopsdk's BaseOutDo whose data field holds one
 * FlowGateInfoReponseData; getData overrides the base accessor so callers get the typed payload.
 * Both accessors first offer the call to the static surgeon under their own key ("1" get, "2" set)
 * and skip the field when it is taken.
 */
package com.alibaba.wireless.valrilor.download;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FlowGateInfoResponse extends BaseOutDo{

	private static transient ISurgeon $surgeonFlag;
	
	private FlowGateInfoReponseData data;

	/**
	 * @param data the data to set
	 */
	public void setData(FlowGateInfoReponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}

	/**
	 * @return the data
	 */
	@Override
	public FlowGateInfoReponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (FlowGateInfoReponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return data;
	}

}
