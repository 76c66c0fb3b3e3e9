/*
 * Contract for starting a payment from a Weex instance, JSON options and a result callback.
 */
package com.alibaba.aliweex.adapter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public interface IAliPayModuleAdapter {
	void tradePay(WXSDKInstance instance, JSONObject options, ICallback callback);
}
