/*
 * Passes a JSON result to the caller through one success method.
 */
package com.taobao.message.kit.file;

import com.alibaba.fastjson.JSONObject;

public interface CallBack {
  void onSuccess(JSONObject jsonObject);
}
