/*
 * Callback interface that receives a fastjson JSONArray through onDataBack.
 */
package com.taobao.android.velsaro.calback;

import com.alibaba.fastjson.JSONArray;

public interface GetActionsCallback {
    void onDataBack(JSONArray data);
}
