/*
 * Contract for a data request, exposing only the URI it targets.
 */
package com.alibaba.wireless.library.ioc.mvc.model.ds;

public interface DataRequest {
	
	/**
	 * 请求的URI
	 */
	public String getRequestUri();
}
