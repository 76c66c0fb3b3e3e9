/*
 * Holds the mtop response payload as a RealResponse and returns it from the overridden getData.
 */
package com.alibaba.wireless.zenlarex.proxy;

import mtopsdk.mtop.domain.BaseOutDo;

@SuppressWarnings("rawtypes")
public class NetProxyResponse extends BaseOutDo{

	private RealResponse data;
	  
	@Override
	public RealResponse getData() {
		return data;
	}

	public void setData(RealResponse data) {
		this.data = data;
	}
	
}
