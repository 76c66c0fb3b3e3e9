/*
 * Two-outcome callback that carries a JSON object for either success or failure.
 */
package com.alibaba.aliweex.adapter;

import com.alibaba.fastjson.JSONObject;

public interface ICallback {
	void success(JSONObject json);
	void failure(JSONObject json);
}
