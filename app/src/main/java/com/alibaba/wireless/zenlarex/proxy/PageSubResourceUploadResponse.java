/*
 * An mtop response type that carries no payload, because getData always returns null.
 */
package com.alibaba.wireless.zenlarex.proxy;

import mtopsdk.mtop.domain.BaseOutDo;

@SuppressWarnings("rawtypes")
public class PageSubResourceUploadResponse extends BaseOutDo{

	@Override
	public Object getData() {
		return null;
	}

}
