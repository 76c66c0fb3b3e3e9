/*
 * Service proxy that answers one service name with a fixed string; UpdateInitTask registers it
 * with ServiceProxyFactory as the global-param proxy.
 */
package com.alibaba.wireless.common.init.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class GlobalParamServiceProxy extends ServiceProxyBase {
	public GlobalParamServiceProxy(Context context) {
		super(null);
		setApplicationContext(context);
	}

	@Override
	protected Object createServiceDelegate(String serviceName) {
		// TextUtils.equals accepts null, so a null name returns null like any other unknown name.
		if (TextUtils.equals(serviceName, "global_param_file_provider_service")) {
			return "com.alibaba.wireless.fileProvider";
		}
		return null;
	}
}
