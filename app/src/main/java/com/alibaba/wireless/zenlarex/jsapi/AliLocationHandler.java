/*
 * Handles navigation for a web view: loading a new URL, going back, and taking over the hardware
 * back key. listenBack installs this handler as the web view's key listener and posts a listenBack
 * event. onKey then consumes back-key presses and notifies script with NativeBack instead of
 * navigating. load and removeListenBack undo this by posting isListen false and clearing the
 * listener. Both listener paths cast mWebView to AliWebView; with any other type the cast throws,
 * and execute turns that into an error reply.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import app.webview.WvResult;

import wvutil.WVCallbackUtil;

import webview.event.EventModel2;

public class AliLocationHandler extends BaseAliWvApiPlugin implements View.OnKeyListener {

    public static final String ACTION_LISTENE_BACK = "listenBack";

    /**
     * For an AliWebView, first drops any back interception. It then posts events that clear the
     * nav bar's right and more items, and passes an empty title, #333333 text color and #FFFFFF
     * background to AliNavBarHandler.setBaseInfo_ before loading. Other web views just load the
     * URL.
     */
    private boolean load(JSONObject request, WVCallBackContext wvcallbackContext) {
        String url = request.getString("url");
        if (mWebView instanceof AliWebView) {
            JSONObject listenReq = new JSONObject();
            listenReq.put("isListen", false);
            // Cancelling here keeps back-key interception set for the previous page from carrying
            // over to the new URL.
            listenBackBtn(listenReq,wvcallbackContext);
            ((AliWebView)mWebView).setOnKeyListener(null);

            // 隐藏导航栏右侧icon
            EventModel2 event = new EventModel2("clearRightItem", request.toString());
            event.webView = mWebView;
            EventBus.getDefault().post(event);

            // 隐藏更多icon
            EventModel2 clearMoreEvent = new EventModel2("clearMoreItem", request.toString());
            clearMoreEvent.webView = mWebView;
            EventBus.getDefault().post(clearMoreEvent);

            // 加载新url 重置title与样式
            JSONObject baseInfo = new JSONObject();
            baseInfo.put("title", "");
            baseInfo.put("titleColor", "#333333");
            baseInfo.put("backgroundColor", "#FFFFFF");
            AliNavBarHandler.setBaseInfo_(baseInfo, mWebView);

            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url);
        }
        WVCallbackUtil.succeed(wvcallbackContext, null);
        return true;
    }

    /**
     * Same flow as AliBackHandler.back: history first, otherwise finish a non-finishing Activity
     * and log amug_back. Success is reported either way.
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

    /**
     * The key listener is set before the event is posted.
     */
    private boolean listenBack(WVCallBackContext wvcallbackContext) {
        ((AliWebView) mWebView).setOnKeyListener(AliLocationHandler.this);
        JSONObject jo = new JSONObject();
        jo.put("isListen", true);
        listenBackBtn(jo, wvcallbackContext);
        WvResult result = new WvResult();
        result.success = true;
        WVCallbackUtil.succeed(wvcallbackContext, null);
        return true;
    }

    /**
     * Posts under ACTION_LISTENE_BACK rather than the newListenBack action used by AliBackHandler,
     * with type set to the web view hashCode.
     */
    private void listenBackBtn(JSONObject jo, WVCallBackContext wvCallbackContext) {
        EventModel2 event = new EventModel2(ACTION_LISTENE_BACK, jo.toJSONString());
        event.type = mWebView.hashCode();
        event.webView = mWebView;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts isListen false and then removes the key listener, the reverse of listenBack's order.
     */
    private boolean removeListenBack(WVCallBackContext wvcallbackContext) {
        JSONObject jo = new JSONObject();
        jo.put("isListen", false);
        listenBackBtn(jo, wvcallbackContext);
        ((AliWebView) mWebView).setOnKeyListener(null);
        WvResult result = new WvResult();
        result.success = true;
        wvcallbackContext.success(result.toJsonString());
        return true;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        try {
            // params is parsed for every action, though only load reads it. Malformed JSON ends in
            // the catch below.
            JSONObject request = JSON.parseObject(params);

            if ("load".equals(action)) {
                return load(request, callbackContext);
            } else if ("back".equals(action)) {
                return back(callbackContext);
            } else if ("listenBack".equals(action)) {
                return listenBack(callbackContext);
            } else if ("removeListenBack".equals(action)) {
                return removeListenBack(callbackContext);
            }
        } catch (Throwable e) {
            callbackContext.error();
            return false;
        }
        return false;


    }

    /**
     * Only ACTION_DOWN of the back key is consumed. The matching ACTION_UP and every other key
     * return false and go to default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            WVStandardEventCenter.postNotificationToJS(mWebView, "NativeBack", null);
            return true; // 消费掉此操作
        }
        return false;
    }
}
