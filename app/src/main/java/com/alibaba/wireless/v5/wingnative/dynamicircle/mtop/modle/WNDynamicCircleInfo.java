/*
 * Response payload holding one tab URL string, read and written through its accessors and shown by
 * toString.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.modle;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNDynamicCircleInfo implements IMTOPDataObject {

	private String tabURL;

	public String getTabURL() {
		return this.tabURL;
	}

	public void setTabURL(String tabURL) {
		this.tabURL = tabURL;
	}

	@Override
	public String toString() {
		return "WNDynamicCircleInfo{" +
				"tabURL='" + tabURL + '\'' +
				'}';
	}
}
