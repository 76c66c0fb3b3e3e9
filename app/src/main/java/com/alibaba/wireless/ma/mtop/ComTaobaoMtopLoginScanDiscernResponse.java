/*
 * Typed wrapper for the discern reply. It extends BaseOutDo and overrides getData with a narrower
 * return type, ComTaobaoMtopLoginScanDiscernResponseData. requestDiscern passes this class to
 * NetClient.asyncConnect, and both accessors defer to the static hook when it claims their key.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class ComTaobaoMtopLoginScanDiscernResponse extends BaseOutDo {
	private static transient ISurgeon $surgeonFlag;
	private ComTaobaoMtopLoginScanDiscernResponseData data;
	public void setData(ComTaobaoMtopLoginScanDiscernResponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}

	@Override
	public ComTaobaoMtopLoginScanDiscernResponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (ComTaobaoMtopLoginScanDiscernResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}
}
