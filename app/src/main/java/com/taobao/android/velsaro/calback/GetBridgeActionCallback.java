/*
 * Abstract base with empty bodies for both fastjson and org.json array callbacks, so subclasses
 * override either one.
 */
package com.taobao.android.velsaro.calback;

import org.json.JSONArray;

public abstract class GetBridgeActionCallback implements GetActionsCallback {

    public void onBridgeDataBack(org.json.JSONArray data){};

    @Override
    public void onDataBack(com.alibaba.fastjson.JSONArray data){};
}
