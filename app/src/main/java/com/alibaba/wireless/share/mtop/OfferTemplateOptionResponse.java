/*
 * Typed response that holds one OfferTemplateOptionResponseData behind a setter and a getter that
 * overrides BaseOutDo.getData, both guarded by the surgeon dispatch check.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferTemplateOptionResponse extends BaseOutDo {

	/**
	 * Here setData passes key "1" and getData key "2", the reverse of the two sharetoken response
	 * classes.
	 */
	public void setData(OfferTemplateOptionResponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, data});
		} else {
			this.data = data;
		}
	}

	@Override
	public OfferTemplateOptionResponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (OfferTemplateOptionResponseData) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return this.data;
	}

	private static transient ISurgeon $surgeonFlag;
	private OfferTemplateOptionResponseData data;
}
