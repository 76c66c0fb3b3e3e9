package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs when a route matches the implementation's PathCondition. The returned result must not be
 * null, because check dereferences it.
 */
public interface IRouterInterceptor {
	/**
	 * @param activity activity
	 * @param params activity params
	 * @return return interception result
	 */
	public InterceptorResult execute(Activity activity, Bundle params);
}
