/*
 * Holds the single boolean outcome of a reservation query or request, which is false until
 * setResult runs. isResult and setResult hand off to the $surgeonFlag dispatcher under ids "1" and
 * "2" when InstrumentAPI.support allows it.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询
 */
public class QuerySpikeResponseData implements IMTOPDataObject {

	// 预约结果
	private boolean result;

	private static transient ISurgeon $surgeonFlag;

	/**
	 * @return result
	 */
	public boolean isResult() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
		}
		return result;
	}

	/**
	 * @param result result
	 */
	public void setResult(boolean result) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(result)});
			return;
		}
		this.result = result;
	}

}
