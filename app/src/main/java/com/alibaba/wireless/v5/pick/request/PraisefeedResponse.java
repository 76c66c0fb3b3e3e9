/*
 * Response wrapper that stores its payload in a field named resultModel. getData and setData
 * expose it in the same way as the other wrappers.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class PraisefeedResponse extends BaseOutDo {
	private PraisefeedResponseData resultModel;

	@Override
	public PraisefeedResponseData getData() {
		return resultModel;
	}

	public void setData(PraisefeedResponseData resultModel) {
		this.resultModel = resultModel;
	}

}
