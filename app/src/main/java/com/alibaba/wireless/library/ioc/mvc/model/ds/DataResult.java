/*
 * Result contract: a payload typed by the caller's target type, plus an error code.
 */
package com.alibaba.wireless.library.ioc.mvc.model.ds;

public interface DataResult {
	
	/**
	 * 返回的数据
	 */
	public <T> T getData();
	
	public String getErrorCode();
}
