/*
 * Response wrapper for the newandhotproduct call that holds one NewandhotproductResponseData. Its
 * two accessors forward to surgeon$dispatch under keys "1" (get) and "2" (set) when
 * InstrumentAPI.support accepts them.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class NewandhotproductResponse extends BaseOutDo {

	private static transient ISurgeon $surgeonFlag;

	private NewandhotproductResponseData data;

	public void setData(NewandhotproductResponseData data) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[] { this, data });
			return;
		}
		this.data = data;
	}

	/**
	 * This narrows BaseOutDo's getData to the typed payload. It returns null until setData has
	 * stored one.
	 */
	@Override
	public NewandhotproductResponseData getData() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (NewandhotproductResponseData) $surgeonFlag.surgeon$dispatch(
					"1", new Object[] { this });
		}
		return this.data;
	}

}
