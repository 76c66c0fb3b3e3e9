/*
 * Callback through which search messages reach registered listeners as JSON objects.
 */
package com.alibaba.wireless.accs.search;

import com.alibaba.fastjson.JSONObject;

public interface IAccsMessageListener {
    public void onData(JSONObject jsonObject);
}
