/*
 * Bridges page script calls about the native title bar and status bar: execute parses the JSON
 * params and sends each known action name to a private handler. Most handlers wrap the params in
 * an EventModel2 tagged with the page's web view and post it on the default EventBus, leaving the
 * drawing to whatever subscriber receives it. Each of those handlers reports success to the script
 * right after posting, so success means the event was sent, not that the bar changed.
 * getStatusBarHeight instead reads the platform dimension itself, and setBaseInfo_ is static and
 * takes the web view as an argument, so it needs no plugin instance.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.content.res.Resources;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import webview.event.EventModel2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AliNavBarHandler extends BaseAliWvApiPlugin {
    public static final String ACTION_SET_RIGHT_ITEM = "setRightItem";
    public static final String ACTION_SET_MORE_ITEM = "setMoreItem";
    public static final String ACTION_CLEAR_MORE_ITEM = "clearMoreItem";
    public static final String ACTION_CLEAR_RIGHT_ITEM = "clearRightItem";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Stays false when the base check rejects the call or the action matches no branch; each
        // matched handler sets it to true.
        boolean result = false;
        // Nothing is dispatched unless the base plugin's execute accepts the call.
        if (super.execute(action, params, wvCallBackContext)) {
            try {
                // A parse failure, or any exception thrown inside a handler, ends in the catch
                // below instead of escaping to the bridge.
                JSONObject parmsJSON = JSON.parseObject(params);
                if ("setBaseInfo".equals(action)) {
                    result = setBaseInfo(parmsJSON, wvCallBackContext);
                } else if (ACTION_SET_RIGHT_ITEM.equals(action)) {
                    result = setRightItem(parmsJSON, wvCallBackContext);
                } else if (ACTION_SET_MORE_ITEM.equals(action)) {
                    result = setMoreItem(parmsJSON, wvCallBackContext);
                } else if (ACTION_CLEAR_MORE_ITEM.equals(action)) {
                    result = clearMoreItem(parmsJSON, wvCallBackContext);
                } else if (ACTION_CLEAR_RIGHT_ITEM.equals(action)) {
                    result = clearRightItem(parmsJSON, wvCallBackContext);
                } else if ("setStatusBarStyle".equals(action)) {
                    result = setStatusBarStyle(parmsJSON, wvCallBackContext);
                } else if ("getStatusBarHeight".equals(action)) {
                    result = getStatusBarHeight(parmsJSON, wvCallBackContext);
                }
            } catch (Throwable t) {
                // The caught throwable is dropped; the script gets a bare error and the method
                // returns false.
                wvCallBackContext.error();
            }
        }

        return result;
    }

    /**
     * Answers with the height in pixels, not dp, as read from the platform dimension resource.
     */
    private boolean getStatusBarHeight(JSONObject params, WVCallBackContext callBack) {
        Resources resources = getContext().getResources();
        // getIdentifier returns 0 when no such resource exists, which is why only a positive id is
        // used below.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("statusBarHeight", statusBarHeight);
            JSAPIUtil.callbackSucess(callBack, data);
        } else {
            JSAPIUtil.callbackfail(callBack, null);
        }
        // Returns true on both paths because the callback has already been answered either way.
        return true;
    }

    private boolean setStatusBarStyle(JSONObject params, WVCallBackContext callBack) {
        // The whole params object is forwarded unchanged under the event name "setStyleStandard".
        EventModel2 eventModel = new EventModel2("setStyleStandard", params.toJSONString());
        eventModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(eventModel);
        JSAPIUtil.callbackSucess(callBack, null);
        return true;
    }

    private boolean setBaseInfo(JSONObject parmsJSON, WVCallBackContext callBack) {

        setBaseInfo_(parmsJSON, mWebView);
        JSAPIUtil.callbackSucess(callBack, null);
        return true;
    }

    /**
     * Each non-empty field posts its own event, in the order label, image, label colour, then one
     * background event. For {"title":"A","backgroundColor":"#fff","backgroundImageUrl":"x"} it
     * posts setLabel with {"data":"A"} and then setBackgroundColor with {"data":"#fff"}; the image
     * URL is ignored.
     */
    public static void setBaseInfo_(JSONObject parmsJSON, IWVWebView IWVWebView) {
        String title = parmsJSON.getString("title");
        String titleImageUrl = parmsJSON.getString("titleImageUrl");
        String titleColor = parmsJSON.getString("titleColor");
        String backgroundColor = parmsJSON.getString("backgroundColor");
        String backgroundImageUrl = parmsJSON.getString("backgroundImageUrl");

        // One object is reused for every event; each put replaces "data", and toJSONString
        // snapshots it before the next put, so every event carries only its own value.
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(title)) {
            params.put("data", title);
            EventModel2 eventModel = new EventModel2("setLabel", params.toJSONString());
            eventModel.setIWVWebView(IWVWebView);
            EventBus.getDefault().post(eventModel);
        }
        if (!TextUtils.isEmpty(titleImageUrl)) {
            params.put("data", titleImageUrl);
            EventModel2 eventModel = new EventModel2("setImage", params.toJSONString());
            eventModel.setIWVWebView(IWVWebView);
            EventBus.getDefault().post(eventModel);
        }
        if (!TextUtils.isEmpty(titleColor)) {
            params.put("data", titleColor);
            EventModel2 eventModel = new EventModel2("setLabelColor", params.toJSONString());
            eventModel.setIWVWebView(IWVWebView);
            EventBus.getDefault().post(eventModel);
        }

        // A background colour takes precedence: the background image is posted only when no colour
        // is given.
        if (!TextUtils.isEmpty(backgroundColor)) {
            params.put("data", backgroundColor);
            EventModel2 eventModel = new EventModel2("setBackgroundColor", params.toJSONString());
            eventModel.setIWVWebView(IWVWebView);
            EventBus.getDefault().post(eventModel);
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            params.put("data", backgroundImageUrl);
            EventModel2 eventModel = new EventModel2("setBackgroundImage", params.toJSONString());
            eventModel.setIWVWebView(IWVWebView);
            EventBus.getDefault().post(eventModel);
        }
    }

    /**
     * This and the three item methods below forward the params unchanged under an event name equal
     * to the action name.
     */
    private boolean setRightItem(JSONObject parmsJSON, WVCallBackContext callBack) {
        EventModel2 eventModel = new EventModel2("setRightItem", parmsJSON.toJSONString());
        eventModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(eventModel);
        JSAPIUtil.callbackSucess(callBack, null);
        return true;
    }

    private boolean setMoreItem(JSONObject parmsJSON, WVCallBackContext callBack) {

        EventModel2 eventModel = new EventModel2("setMoreItem", parmsJSON.toJSONString());
        eventModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(eventModel);
        JSAPIUtil.callbackSucess(callBack, null);

        return true;
    }

    private boolean clearMoreItem(JSONObject parmsJSON, WVCallBackContext callBack) {
        EventModel2 eventModel = new EventModel2("clearMoreItem", parmsJSON.toJSONString());
        eventModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(eventModel);
        JSAPIUtil.callbackSucess(callBack, null);
        return true;
    }

    private boolean clearRightItem(JSONObject parmsJSON, WVCallBackContext callBack) {
        EventModel2 eventModel = new EventModel2("clearRightItem", parmsJSON.toJSONString());
        eventModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(eventModel);
        JSAPIUtil.callbackSucess(callBack, null);
        return true;
    }


}
