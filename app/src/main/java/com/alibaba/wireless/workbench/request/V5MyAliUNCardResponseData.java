/*
 * Wraps a V5MyAliUNCardResponseModel in a result field. V5MyAliUNCardResponse stores the same
 * model type as data, so the two shapes are reached through different accessors.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliUNCardResponseData implements IMTOPDataObject {
	private V5MyAliUNCardResponseModel result;

	static {
		ReportUtil.addClassCallTime(-1515558009);
		ReportUtil.addClassCallTime(-350052935);
	}

	public V5MyAliUNCardResponseModel getResult() {
		return result;
	}

	public void setResult(V5MyAliUNCardResponseModel result) {
		this.result = result;
	}

}
