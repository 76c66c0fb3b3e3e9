/*
 * Holds one QueryEditInfoResult behind getResult and setResult. Both defer to surgeon$dispatch
 * when InstrumentAPI.support accepts their key string.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryEditInfoRstModel implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * The field is public, so direct access bypasses the dispatch check in getResult and
	 * setResult, and it is null until something assigns it.
	 */
	public QueryEditInfoResult result;

	public QueryEditInfoResult getResult() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (QueryEditInfoResult) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return result;
	}

	public void setResult(QueryEditInfoResult result) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, result});
			return;
		}
		this.result = result;
	}

}
