/*
 * Typed wrapper for the sync-login-info reply. It extends BaseOutDo and overrides getData to
 * return ComTaobaoMtopLoginScanSyncLoginInfoResponseData. requestSyncLoginInfo hands this class to
 * NetClient.asyncConnect, and setData and getData each yield to the static hook when it supports
 * their key.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class ComTaobaoMtopLoginScanSyncLoginInfoResponse extends BaseOutDo {
	private static transient ISurgeon $surgeonFlag;
	private ComTaobaoMtopLoginScanSyncLoginInfoResponseData data;
	public void setData(ComTaobaoMtopLoginScanSyncLoginInfoResponseData data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}

	@Override
	public ComTaobaoMtopLoginScanSyncLoginInfoResponseData getData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (ComTaobaoMtopLoginScanSyncLoginInfoResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}
}
