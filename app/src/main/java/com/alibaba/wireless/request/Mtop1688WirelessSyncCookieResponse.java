/*
 * Response wrapper whose getData override returns the typed cookie-sync payload; it stays null
 * until setData is called.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688WirelessSyncCookieResponse extends BaseOutDo {
	private Mtop1688WirelessSyncCookieResponseData data;

	public void setData(Mtop1688WirelessSyncCookieResponseData data) {
		this.data = data;
	}

	@Override
	public Mtop1688WirelessSyncCookieResponseData getData() {
		return this.data;
	}
}
