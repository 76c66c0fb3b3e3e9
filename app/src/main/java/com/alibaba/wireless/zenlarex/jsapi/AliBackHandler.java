/*
 * Bridge plugin that handles native back navigation requested by page script. execute sends
 * nativePop to back, which steps the web view's history or finishes the hosting Activity.
 * interceptNativePop and restoreNativePop instead post an EventBus event whose JSON carries
 * isListen true or false. The event also carries the web view and its hashCode, so a subscriber
 * can match it to the web view that asked.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

import webview.event.EventModel2;

import app.webview.WvResult;

public class AliBackHandler extends BaseAliWvApiPlugin {

    public static final String ACTION_LISTENE_NEW_BACK = "newListenBack";

    /**
     * Tries history back first. Only when the web view reports nothing to go back to, and the
     * context is an Activity not already finishing, does it finish that Activity and log the
     * amug_back tracking event. Script gets success in every branch.
     */
    private boolean back(WVCallBackContext callbackContext) {
        boolean back = mWebView.back();
        if (!back) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    ((Activity) mContext).finish();

                    HashMap<String, String> args = new HashMap<>(1);
                    DataTrack.getInstance().customEvent("",
                            "amug_back", args);
                }
            }
        }

        WVCallbackUtil.succeed(callbackContext, null);
        return true;
    }

    private boolean listenBack(WVCallBackContext wvcallbackContext) {
        JSONObject jo = new JSONObject();
        jo.put("isListen", true);
        listenBackBtn(jo, wvcallbackContext);
        WvResult result = new WvResult();
        result.success = true;
        WVCallbackUtil.succeed(wvcallbackContext, null);
        return true;
    }

    /**
     * Posts the JSON flag under ACTION_LISTENE_NEW_BACK, with type set to the web view's hashCode
     * so a listener can be matched to its web view.
     */
    private void listenBackBtn(JSONObject jo, WVCallBackContext wvCallbackContext) {
        EventModel2 event = new EventModel2(ACTION_LISTENE_NEW_BACK, jo.toJSONString());
        event.type = mWebView.hashCode();
        event.webView = mWebView;
        EventBus.getDefault().post(event);
    }

    private boolean removeListenBack(WVCallBackContext wvcallbackContext) {
        JSONObject jo = new JSONObject();
        jo.put("isListen", false);
        listenBackBtn(jo, wvcallbackContext);
        WvResult result = new WvResult();
        result.success = true;
        // Unlike listenBack, the reply goes out as the serialized WvResult string through the
        // callback context, not through WVCallbackUtil.
        wvcallbackContext.success(result.toJsonString());
        return true;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        // Any Throwable thrown by an action becomes an error reply and a false return. An action
        // name matched by no branch also returns false.
        try {
            if ("nativePop".equals(action)) {
                return back(callbackContext);
            } else if ("interceptNativePop".equals(action)) {
                return listenBack(callbackContext);
            } else if ("restoreNativePop".equals(action)) {
                return removeListenBack(callbackContext);
            }
        } catch (Throwable e) {
            callbackContext.error();
            return false;
        }
        return false;
    }

}
