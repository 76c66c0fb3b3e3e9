/*
 * Wraps an IncreaseNumRstModel in the public rstModel field, reached through setData and getData.
 * Both accessors hand the call to surgeon$dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncreaseNumResponse implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * The field is public, so code that uses it directly bypasses the dispatch check in setData
	 * and getData.
	 */
	public IncreaseNumRstModel rstModel;

	public void setData(IncreaseNumRstModel data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, data});
			return;
		}
		rstModel = data;
	}

	public IncreaseNumRstModel getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (IncreaseNumRstModel) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return rstModel;
	}

}
