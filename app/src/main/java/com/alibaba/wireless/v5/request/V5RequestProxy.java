/*
 * AliApiProxy subclass whose constructor ignores its argument and whose asyncApiCall simply
 * forwards to the parent implementation.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class V5RequestProxy extends AliApiProxy {

	public V5RequestProxy(Object apicontext) {

	}

	@Override
	public void asyncApiCall(Object inputDO, Class<?> className,
			NetDataListener listener) {
		super.asyncApiCall(inputDO, className, listener);
	}

}
