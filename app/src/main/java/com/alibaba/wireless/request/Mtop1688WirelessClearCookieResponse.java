/*
 * Response wrapper whose getData override returns the typed cookie-clearing payload; it stays null
 * until setData is called.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688WirelessClearCookieResponse extends BaseOutDo {
	private Mtop1688WirelessClearCookieResponseData data;

	public void setData(Mtop1688WirelessClearCookieResponseData data) {
		this.data = data;
	}

	@Override
	public Mtop1688WirelessClearCookieResponseData getData() {
		return this.data;
	}
}
