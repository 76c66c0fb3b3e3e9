package com.taobao.weapp.adapter;

import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;

/**
 * Host-side network hook; the listener receives the result of the request.
 */
public interface WeAppNetworkRequestAdapter {
	
	/**
	 * 发起网络请求
	 * @param listener 回调对象
	 * @param request 请求参数
	 * @return
	 */
	boolean sendRequest(WeAppRequestListener listener, WeAppRequest request);

}
