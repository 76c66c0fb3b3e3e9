/*
 * Handles two JS bridge actions after the base plugin accepts the call. "event" parses eventName
 * and eventParams from the JSON params, posts them to EventHub as a Packet keyed by the calling
 * web view's hash code, and reports success. "destroySingleWeb" releases the cached web view for
 * the given scene.
 */
package com.alibaba.wireless.actwindow.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import app.events.EventHub;
import app.events.Packet;
import app.webview2.WebViewCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex plugin registered as "AliPopupMessage" that forwards page events to EventHub and
 * releases cached single-web views.
 */
public class AliPopupMessageBridge extends BaseAliWvApiPlugin {
    public static void register() {
        // Pages can reach the plugin under "AliPopupMessage" only after this registration has run.
        WVPluginManager.registerPlugin("AliPopupMessage", AliPopupMessageBridge.class);
    }

    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        String rawParams = params;
        // A false result from the base class stops handling before the params are parsed.
        if (!super.execute(action, rawParams, callbackContext)) {
            return false;
        }
        if ("event".equals(action)) {
            JSONObject paramsObject = JSON.parseObject(rawParams);
            String eventName = paramsObject.getString("eventName");
            JSONObject eventParams = paramsObject.getJSONObject("eventParams");
            // The web view's hash code keys the packet, tying the event to the page that sent it.
            EventHub.getInstance().getBus().post(Packet.create(mWebView.hashCode(), eventName, eventParams));
            WVCallbackUtil.callSuccess(callbackContext, null);
            return true;
        } else if ("destroySingleWeb".equals(action)) {
            JSONObject paramsObject = JSON.parseObject(rawParams);
            String singleWebScene = paramsObject.getString("singleWebScene");
            WebViewCache.releaseCachedView(singleWebScene);
            // Returns false even after the view is released, and no callback is sent.
            return false;
        }
        return false;

    }
}
