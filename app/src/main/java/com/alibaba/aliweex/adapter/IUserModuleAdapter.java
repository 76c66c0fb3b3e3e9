/*
 * Contract for login, logout and user-info queries, each taking a context and a JSCallback for its
 * result.
 */
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IUserModuleAdapter {
	void login(Context context, JSCallback jsCallback);
	void logout(Context context, JSCallback jsCallback);
	void getUserInfo(Context context, JSCallback jsCallback);
}
