/*
 * Data object implementing IMTOPDataObject that carries a single imMemTag string.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdditionMap implements IMTOPDataObject{
	
	private String imMemTag;

	public String getImMemTag() {
		return imMemTag;
	}

	public void setImMemTag(String imMemTag) {
		this.imMemTag = imMemTag;
	}

}
