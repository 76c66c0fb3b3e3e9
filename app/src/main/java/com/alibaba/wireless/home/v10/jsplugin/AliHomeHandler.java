/*
 * Bridges two web-page actions to native home-screen navigation. execute sends "selectTab" and
 * "toHome" to helpers that parse the JSON params string, post an EventBus event and answer the
 * callback, and it passes every other action to the base plugin. Each method first reads the
 * shared static $surgeonFlag. When InstrumentAPI reports support for that method's id, the whole
 * call goes to surgeon$dispatch instead of running the local body.
 */
package com.alibaba.wireless.home.v10.jsplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.v10.tab.TabSelectEvent;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

/**
 * ZenlaRex plugin that handles the "selectTab" and "toHome" actions by posting EventBus events;
 * any other action is passed to the base plugin.
 */
public class AliHomeHandler extends BaseAliWvApiPlugin {
    /**
     * Read at the start of each method. Each method asks InstrumentAPI with its own id ("1" to
     * "3") whether to forward the call.
     */
    private static transient ISurgeon $surgeonFlag;

    public AliHomeHandler() {
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // Returning true tells ZenlaRex the action was handled. It is returned once the event is
        // posted or the callback reports an error.
        switch (action) {
            case "selectTab":
                selectTab(params, callback);
                return true;
            case "toHome":
                toHome(params, callback);
                return true;
            default:
                // The base plugin's return value decides whether the bridge treats an unknown
                // action as handled.
                return super.execute(action, params, callback);
        }
    }

    private void selectTab(String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, params, callback});
            return;
        }

        // A null or empty params string answers callback.error() at once and posts no event.
        if (TextUtils.isEmpty(params)) {
            callback.error();
            return;
        }

        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null) {
            String tabName = "";
            // A missing or non-string tabName keeps the empty default, and an event is still
            // posted. For example, {"tabName": 3} posts TabSelectEvent("") and reports success.
            if (jsonObject.containsKey("tabName") && jsonObject.get("tabName") instanceof String) {
                tabName = jsonObject.getString("tabName");
            }

            EventBus.getDefault().post(new TabSelectEvent(tabName));
            callback.success();
        } else {
            callback.error();
        }
    }

    /**
     * 切换到首页指定tab
     *
     * 参数: tab (number), subTab (number), status (string，默认 "top")
     */
    private void toHome(String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, params, callback});
            return;
        }
        if (TextUtils.isEmpty(params)) {
            callback.error();
            return;
        }
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null) {
            //1. 参数解析
            int tab = 0;
            // Only a value that fastjson parsed as Integer is taken. A quoted "2" or a fractional
            // 1.5 leaves tab at 0.
            if (jsonObject.containsKey("tab") && jsonObject.get("tab") instanceof Integer) {
                tab = jsonObject.getInteger("tab");
            }

            int subTab = 0;
            if (jsonObject.containsKey("subTab") && jsonObject.get("subTab") instanceof Integer) {
                subTab = jsonObject.getInteger("subTab");
            }

            // status stays "top" unless a string is supplied, so {"tab":2} posts GoHomeTabEvent(2,
            // 0, "top").
            String status = "top";
            if (jsonObject.containsKey("status") && jsonObject.get("status") instanceof String) {
                status = jsonObject.getString("status");
            }

            // 2. 发送event到原来的tab切换区
            EventBus.getDefault().post(new GoHomeTabEvent(tab, subTab, status));

            callback.success();
        } else {
            callback.error();
        }

    }



}
