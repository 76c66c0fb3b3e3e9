/*
 * Member card response whose getData returns V5MyAliUNCardResponseModel directly, without an
 * intermediate layer such as the result field of V5MyAliUNCardResponseData.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliUNCardResponse extends BaseOutDo{

	private V5MyAliUNCardResponseModel data;

	static {
		ReportUtil.addClassCallTime(-426414531);
	}
	
	@Override
	public V5MyAliUNCardResponseModel getData() {
		return this.data;
	}
	
	public void setData(V5MyAliUNCardResponseModel data){
		this.data = data;
	}
}
