/*
 * Deprecated callback taking a plugin name, an action and string parameters, and returning a
 * string.
 */
package com.alibaba.wireless.zenlarex.core;

@Deprecated
public interface JsHandler
{
	public String call(String pluginName, String action, String... params);
}
