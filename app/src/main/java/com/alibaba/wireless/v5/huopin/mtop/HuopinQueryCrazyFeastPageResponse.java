/*
 * Wraps the crazy-feast reply; getData narrows the base class's return type to the typed payload,
 * so callers need no cast.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryCrazyFeastPageResponse extends BaseOutDo {

	private HuopinQueryCrazyFeastPageResponseData data;
	
	@Override
	public HuopinQueryCrazyFeastPageResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryCrazyFeastPageResponseData data) {
		this.data = data;
	}
	
}
