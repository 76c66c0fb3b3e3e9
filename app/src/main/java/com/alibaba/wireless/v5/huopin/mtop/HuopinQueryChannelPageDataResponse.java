/*
 * Response wrapper narrowing BaseOutDo data to HuopinQueryChannelPageDataResponseData, the type
 * HuopinBO.queryChannelPageData asks the proxy to parse.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class HuopinQueryChannelPageDataResponse extends BaseOutDo {

	private HuopinQueryChannelPageDataResponseData data;

	@Override
	public HuopinQueryChannelPageDataResponseData getData() {
		return data;
	}

	public void setData(HuopinQueryChannelPageDataResponseData data) {
		this.data = data;
	}

	
}
