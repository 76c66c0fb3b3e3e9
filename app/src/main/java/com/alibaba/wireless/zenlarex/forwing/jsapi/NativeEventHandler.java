/*
 * Relays a named event with a data string from a web page onto the default EventBus as an
 * EventModel2. execute reads the name and dataString keys from a JSON params string, while handler
 * takes them positionally from params[1] and params[2]. Both accept only the trigger action and
 * report whether an event was posted.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import app.webview.WvResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import de.greenrobot.event.EventBus;

import webview.event.EventModel2;

/**
 * js 与 native event 通信
 *
 */
public class NativeEventHandler extends AliWvApiPlugin implements AliWvJsInterface {

    private final String TRIGGER="trigger";

    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext wvCallBackContext) {
    	
        if(TextUtils.isEmpty(action)){
            return false;
        }
        
        // Empty params are rejected before any JSON parsing.
        if(TextUtils.isEmpty(paramsStr)){
            return false;
        }
        
        if(TextUtils.equals(TRIGGER, action)){
            JSONObject paramsObj = JSON.parseObject(paramsStr);
            // If parsing yields null, control falls through to return false.
            if(paramsObj != null){
                String name = paramsObj.getString("name");
                // A missing key gives a null name or data, and the event is still posted.
                String data = paramsObj.getString("dataString");
                EventModel2 eventModel = new EventModel2(name, data);
                EventBus.getDefault().post(eventModel);
                return true;
            }

        }

        return false;
    }

    @Override
    public WvResult handler(AliWvContext context, String... params) {
        WvResult wvResult = new WvResult();
        wvResult.success = false;
        
        if(params == null){
            return wvResult;
        }
        
        // Three entries are required: action, event name and data, so {"trigger", "refresh"}
        // returns failure without posting.
        if(params.length < 3) {
            return wvResult;
        }

        String action = params[0];
        if(TextUtils.isEmpty(action)) {
            return wvResult;
        }
        
        if(TextUtils.equals(TRIGGER, action)){
            String name = params[1];
            String data = params[2];
            EventModel2 eventModel = new EventModel2(name, data);
            EventBus.getDefault().post(eventModel);
            // success turns true only after posting; any other action keeps the initial false.
            wvResult.success = true;
        }
        
        return wvResult;
    }

}
