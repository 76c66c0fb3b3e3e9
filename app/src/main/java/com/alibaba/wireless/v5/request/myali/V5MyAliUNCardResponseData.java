/*
 * Wraps a V5MyAliUNCardResponseModel under the property name result. It has no explicit
 * constructor, so Java supplies the default no-argument one.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliUNCardResponseData implements IMTOPDataObject {
	private V5MyAliUNCardResponseModel result;

	public V5MyAliUNCardResponseModel getResult() {
		return result;
	}

	public void setResult(V5MyAliUNCardResponseModel result) {
		this.result = result;
	}

	
}
