/*
 * Wraps the MTOP reply so that the inherited getData returns the typed GuessPreferResponseData
 * payload, which stays null until setData runs.
 */
package com.alibaba.wireless.v5.home.guessprefer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GuessPreferResponse extends BaseOutDo {

	private GuessPreferResponseData data;

	@Override
	public Object getData() {
		return getResponseData();
	}

	public GuessPreferResponseData getResponseData() {
		return data;
	}

	public void setData(GuessPreferResponseData data) {
		this.data = data;
	}
}
