/*
 * Listener given to ConfigResolver: names the config keys it watches and receives changes.
 */
package com.alipay.mobile.columbus.adapter;

import java.util.List;

public interface ConfigChangeListener {

	//需要监听的字段集合
	List<String> getKeys();

	//当配置发生改变的时候
	void onConfigChange(String key, String value);
}
