/*
 * A WindVane JS bridge plugin: once the base class accepts a call, it reads showUrl from the JSON
 * params, wraps the hosting Activity in an ActivityScene and passes both to
 * InteractiveManager.checkShowUI.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class TouchWVPlugin extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // The call is reported as unhandled whenever the base plugin rejects it.
        if (!super.execute(action,params,callBackContext)){
            return false;
        }
        // 执行一次触发
        String showUrl = JSON.parseObject(params).getString("showUrl");
        // The plugin's context must be an Activity, or this cast throws.
        Activity context = (Activity) getContext();
        InteractiveScene interactiveActivityScene = new ActivityScene(context);
        InteractiveManager.getInstance().checkShowUI(interactiveActivityScene,showUrl);
        return true;
    }

}
