/*
 * Response envelope typed to Mtop1688BsrindexsreadServiceQuerybyloginidResponseData. getData
 * overrides BaseOutDo to return the stored object, which stays null until setData runs.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688BsrindexsreadServiceQuerybyloginidResponse extends BaseOutDo{
	
	private Mtop1688BsrindexsreadServiceQuerybyloginidResponseData data;

	static {
		ReportUtil.addClassCallTime(1581363520);
	}
	

	@Override
	public Mtop1688BsrindexsreadServiceQuerybyloginidResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688BsrindexsreadServiceQuerybyloginidResponseData data) {
		this.data = data;
	}

}
