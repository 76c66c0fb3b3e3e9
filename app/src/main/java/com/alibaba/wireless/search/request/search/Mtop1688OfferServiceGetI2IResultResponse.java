/*
 * Response envelope whose getData overrides BaseOutDo to return an I2IResultResponseData payload,
 * which is null until setData runs.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688OfferServiceGetI2IResultResponse extends BaseOutDo{
	
	private I2IResultResponseData data;

	static {
		ReportUtil.addClassCallTime(-839612002);
	}

	@Override
	public I2IResultResponseData getData() {
		return data;
	}

	public void setData(I2IResultResponseData data) {
		this.data = data;
	}
	
	

}
