/*
 * Wraps a QueryAccBalRstModel in the public rstModel field, reached through setData and getData.
 * Each accessor defers to surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAccBalResponse implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * The field is public, so reading or assigning it directly skips the dispatch check in both
	 * accessors.
	 */
	public QueryAccBalRstModel rstModel;

	public void setData(QueryAccBalRstModel data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, data});
			return;
		}
		rstModel = data;
	}

	public QueryAccBalRstModel getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (QueryAccBalRstModel) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return rstModel;
	}

}
