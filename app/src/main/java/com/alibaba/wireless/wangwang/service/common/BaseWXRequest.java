/*
 * Base for typed requests; it stores the response callback that the subclass constructor passes
 * into mCallback.
 */
package com.alibaba.wireless.wangwang.service.common;

import com.alibaba.wireless.wangwang.service.callback.IWXResponseRunnable;

public abstract class BaseWXRequest<T> {

	protected IWXResponseRunnable<T> mCallback = null;
	
	protected BaseWXRequest(IWXResponseRunnable<T> callback){
		this.mCallback = callback;
	}
}
