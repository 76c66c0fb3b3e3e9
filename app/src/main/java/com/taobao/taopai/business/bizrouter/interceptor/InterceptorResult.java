package com.taobao.taopai.business.bizrouter.interceptor;

/**
 * description: the interception result of interceptor
 */

public class InterceptorResult {
	/**
	 * whether interception will be executed
	 */
	public boolean intercept;
	/**
	 * whether this result is final, so the remaining interceptors are skipped
	 */
	public boolean consumed;

	/**
	 * Setting consumed to true stops check from trying the less specific keys.
	 */
	public InterceptorResult(boolean intercept, boolean consumed) {
		this.intercept = intercept;
		this.consumed = consumed;
	}
}
