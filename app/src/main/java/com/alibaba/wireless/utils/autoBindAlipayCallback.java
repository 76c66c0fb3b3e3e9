/*
 * Callback that receives a single JSON object as its result.
 */
package com.alibaba.wireless.utils;

import com.alibaba.fastjson.JSONObject;

public interface autoBindAlipayCallback {
    public void onResult(JSONObject jsonObject);
}
