/*
 * Carries a success flag and a QueryAccBalResult. The result has a getter and setter that defer to
 * surgeon$dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAccBalRstModel implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * No accessor covers this flag, so it is read and written only through the public field, and
	 * it defaults to false.
	 */
	public boolean success;
	public QueryAccBalResult result;

	public QueryAccBalResult getResult() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (QueryAccBalResult) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return result;
	}

	public void setResult(QueryAccBalResult result) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, result});
			return;
		}
		this.result = result;
	}

}
