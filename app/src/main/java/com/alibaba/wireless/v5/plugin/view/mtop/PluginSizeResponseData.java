/*
 * Holds the single long value of the plugin-size response.
 */
package com.alibaba.wireless.v5.plugin.view.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginSizeResponseData implements IMTOPDataObject {
	  /**
	   * Package-private field that reads 0 until setResult is called.
	   */
	  long result;

	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}
	  
	  
}
