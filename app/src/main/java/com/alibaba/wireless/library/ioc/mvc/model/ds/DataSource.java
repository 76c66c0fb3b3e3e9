/*
 * Holds a replaceable DataRequest and fetches it synchronously into a NetResult, with an overload
 * that also takes a class argument.
 */
package com.alibaba.wireless.library.ioc.mvc.model.ds;

import com.alibaba.wireless.net.NetResult;

public interface DataSource {
	
	/**
	 * 取得数据请求对象
	 */
	public DataRequest getDataRequest();
	
	/**
	 * 设置数据请求对象
	 */
	public void setDataRequest(DataRequest request);
	
	/**
	 * 取得数据，同步调用，请放在子线程中
	 */
	public NetResult getData();
	
	/**
	 * 取得数据，同步调用，请放在子线程中
	 */
	public NetResult getData(Class<?> needAuth);
}
