/*
 * Holds the getBrowseCount reply body: one result String, null until setResult is called.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData  implements IMTOPDataObject{

	private String result = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
