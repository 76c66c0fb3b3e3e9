/*
 * Answers every config lookup with the caller's default, ignoring group and key.
 */
package com.alibaba.wireless.weex.adpter;

import com.alibaba.aliweex.IConfigAdapter;

public class AliConfigAdapter implements IConfigAdapter {
	@Override
	public String getConfig(String groupName, String key, String def) {
		return def;
	}
}
