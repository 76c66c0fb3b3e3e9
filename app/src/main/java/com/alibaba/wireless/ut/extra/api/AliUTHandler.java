/*
 * Turns tracking calls from H5 pages into DataTrack page, click, exposure and custom-event calls.
 * Each call arrives as an action plus JSON params: the page name and arg1 to arg3 are read from
 * params, and the "args" object is flattened into a string map. The numeric eventId picks the
 * path: 2001 enters a page, 2101 records a click, 2201 records an exposure, and any other integer
 * id becomes a custom event. Spm-cnt values from H5 are either registered with SpmManager or
 * tagged with an "h5" source before being passed on.
 */
package com.alibaba.wireless.ut.extra.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.extra.notify.GrowthTraceEvent;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import app.velsaro.WVCallbackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ZenlaRex plugin that turns H5 tracking calls into DataTrack calls. Every handled path reports
 * success through the callback and still returns false.
 */
public class AliUTHandler extends BaseAliWvApiPlugin {

    public static final String PLUGIN_NAME = "AliUTHandler";

    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callback) {
        // When the base plugin rejects the call, nothing is tracked and no callback is sent.
        if (!super.execute(action, params, callback) ) {
            return false;
        }
        // pageLeave needs no params, so it is handled before any parsing.
        if ("pageLeave".equals(action)) {
            DataTrack.getInstance().pageLeave(callback.getWebview().getContext());
            WVCallbackUtil.successWithMap(callback,null);
            return false;
        }
        JSONObject paramsJson = JSON.parseObject(params);
        // Missing or empty params can parse to null; an empty object lets each later getString
        // return null instead of throwing.
        if (paramsJson == null) {
            paramsJson = new JSONObject();
        }
        String pagename = paramsJson.getString("pageName");
        String eventId = paramsJson.getString("eventId");
        String arg1 = paramsJson.getString("arg1");
        String arg2 = paramsJson.getString("arg2");
        String arg3 = paramsJson.getString("arg3");
        JSONObject argsJson = paramsJson.getJSONObject("args");


        Map<String, String> arg = new HashMap<String, String>();
        if (argsJson != null) {
            // Non-string values become text through String.valueOf, so a number 5 becomes "5".
            for (Map.Entry<String, Object> entry : argsJson.entrySet()) {
                if (entry.getValue() instanceof String) {
                    arg.put(entry.getKey(), (String) entry.getValue());
                } else {
                    arg.put(entry.getKey(), String.valueOf(entry.getValue()));
                }

            }
        }


        // Every event path needs a non-null arg1; without it no event is sent, but the callback
        // still reports success.
        if ("2001".equals(eventId) && arg1 != null) {
            // H5 pageEnter
            if (pagename == null) {
                WVCallbackUtil.successWithMap(callback,null);
                return false;
            }
            // A page name that is a URL is converted with CamelCaseUtil.urlToCamelCase before it
            // is used for enter, rename and properties.
            if(pagename.startsWith("http")) {
                pagename = CamelCaseUtil.urlToCamelCase(pagename);
            }
            DataTrack.getInstance().pageEnter(callback.getWebview().getContext(), pagename);
            DataTrack.getInstance().updatePageName(callback.getWebview().getContext(), pagename);
            if (argsJson != null && argsJson.containsKey("spm-cnt")) {
                SpmManager.getInstance().addSpmCnt(argsJson.getString("spm-cnt"), "h5");

            }
            GrowthTraceEvent.postPageExposeEvent(PLUGIN_NAME, arg);
            DataTrack.getInstance().updatePageProperty(callback.getWebview().getContext(), arg );

        } else if ("2101".equals(eventId) && arg1 != null) {// buttonClick

            if (arg.containsKey("spm-cnt")) {
                arg.put("spm-cnt-source", "h5");

            }

            DataTrack.getInstance().viewClick(pagename, arg1, arg);



        } else if ("2201".equals(eventId) && arg1 != null) {
            long offerId = 0;
            // A missing or non-numeric arg3 leaves offerId at 0; for example "12ab" is ignored and
            // "1001" gives 1001.
            if(!TextUtils.isEmpty(arg3)){

                try{
                    offerId = Long.valueOf(arg3);
                }catch (NumberFormatException e){
                }
            }
            if (arg.containsKey("spm-cnt")) {
                arg.put("spm-cnt-source", "h5");

            }

            GrowthTraceEvent.postOfferExposeEvent(PLUGIN_NAME,arg);

            DataTrack.getInstance().viewExpose(pagename, arg1, offerId, arg);
        }else if(eventId != null && arg1!= null){
            // -1 marks an id that is not an integer, such as "click"; such events, and an eventId
            // of "-1" itself, are dropped.
            int controlhitEventId= -1;
            try{
                controlhitEventId = Integer.valueOf(eventId);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(controlhitEventId != -1){
                DataTrack.getInstance().customEvent(pagename, controlhitEventId, arg1, arg2, arg3, arg);
            }

        }

        WVCallbackUtil.successWithMap(callback,null);
        return false;
    }
}
