/*
 * Contract for firing a marketing event identified by a URL.
 */
package com.alibaba.wireless.nav;

import android.content.Context;

/**
 * 营销事件触发
 *
 * 
 */
public interface IMarketingTrigger {

	/**
	 * 营销事件触发
	 * 
	 * @param ctx
	 */
	public void triggerActivity(Context ctx, String url);
	
	/**
	 * Overload for callers that have no Context to pass.
	 */
	public void triggerActivity(String url);
}
