package com.taobao.taobao.message.monitor.upload.sls.core.callback;

import com.taobao.taobao.message.monitor.upload.sls.LogException;

import http.HttpExtras;
import http.RequestBase;

/**
 * onSuccess：在请求成功后被调用。
 */
public interface CompletedCallback<T1 extends RequestBase, T2 extends HttpExtras> {
	/**
	 * @param request
	 * 被发送的原始请求
	 * @param result
	 * 返回结果
	 */
	void onSuccess(T1 request, T2 result);
	/**
	 * 在请求失败后被调用。
	 */
	void onFailure(T1 request, LogException exception);

}
