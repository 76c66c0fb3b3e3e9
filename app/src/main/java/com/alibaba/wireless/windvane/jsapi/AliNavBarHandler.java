/*
 * Turns page requests about the navigation bar and status bar into EventModel2 messages on the
 * default EventBus, each tagged with the requesting web view so subscribers can tell which page
 * sent it. Most actions post their JSON params unchanged and answer success at once, without
 * waiting for any subscriber. The two height queries read Android system dimension resources and
 * return pixel values. setBaseInfo_ is static so other code can apply a title configuration to any
 * web view.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.content.res.Resources;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import webview.event.EventModel2;

import app.velsaro.WVCallbackUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliNavBarHandler extends BaseAliWvApiPlugin {
    public static final String ACTION_CLEAR_MORE_ITEM = "clearMoreItem";
    public static final String ACTION_CLEAR_RIGHT_ITEM = "clearRightItem";
    public static final String ACTION_SHOW_MENU_ITEM = "showMenuItems";
    public static final String ACTION_SET_MORE_ITEM = "setMoreItem";
    public static final String ACTION_SET_RIGHT_ITEM = "setRightItem";

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callBackContext) {
        // 如果 BaseAliWvApiPlugin 里面没有处理， 则返回false。 继续让 zenlarex 自行处理
        if (!super.execute(action, params, callBackContext)) {
            return false;
        }


        try {
            // Parsed once for every action; a parse failure or any other throwable below is caught
            // and answered with a bare error.
            JSONObject jsonObject = JSON.parseObject(params);
            if ("setBaseInfo".equals(action)) {
                return setBaseInfo(jsonObject, callBackContext);
            } else if (ACTION_SET_RIGHT_ITEM.equals(action)) {
                return setRightItem(jsonObject, callBackContext);
            } else if (ACTION_SET_MORE_ITEM.equals(action)) {
                return setMoreItem(jsonObject, callBackContext);
            } else if (ACTION_CLEAR_MORE_ITEM.equals(action)) {
                return clearMoreItem(jsonObject, callBackContext);
            } else if (ACTION_CLEAR_RIGHT_ITEM.equals(action)) {
                return clearRightItem(jsonObject, callBackContext);
            } else if ("setStatusBarStyle".equals(action)) {
                return setStatusBarStyle(jsonObject, callBackContext);
            } else if ("getStatusBarHeight".equals(action)) {
                return getStatusBarHeight(jsonObject, callBackContext);
            } else if ("getBottomNavBarHeight".equals(action)){
                return getBottomNavBarHeight(jsonObject,callBackContext);
            } else if (ACTION_SHOW_MENU_ITEM.equals(action)) {
                return showMenuItems(jsonObject, callBackContext);
            }
            // An action the base plugin accepted but this class doesn't know gets no callback and
            // returns false.
            return false;
        } catch (Throwable e) {
            callBackContext.error();
        }
        return false;
    }

    private boolean clearMoreItem(JSONObject jsonObject, WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2(ACTION_CLEAR_MORE_ITEM, jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    private boolean clearRightItem(JSONObject jsonObject, WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2(ACTION_CLEAR_RIGHT_ITEM, jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    /**
     * Works the same way as getStatusBarHeight, but looks up the system navigation_bar_height
     * dimension and returns it under bottomNavBarHeight.
     */
    private boolean getBottomNavBarHeight(JSONObject jsonObject,WVCallBackContext callBackContext) {
        int bottomNavBarHeight = 0;
        Resources resources = getContext().getResources();
        // getIdentifier returns 0 when the platform defines no such dimension, and that case is
        // answered with an error and no height.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            bottomNavBarHeight = resources.getDimensionPixelSize(resourceId);
            Map<String,Object> map = new HashMap<>();
            map.put("bottomNavBarHeight",bottomNavBarHeight);
            WVCallbackUtil.success(callBackContext, map);
        } else {
            WVCallbackUtil.errorWithMessage(callBackContext, null);
        }
        return true;
    }

    /**
     * Reads the platform's own status_bar_height dimension and returns its value in pixels. For
     * example, a 24dp dimension at density 3.0 gives 72, returned as {statusBarHeight: 72}.
     */
    private boolean getStatusBarHeight(JSONObject jsonObject, WVCallBackContext callBackContext) {
        int statusBarHeight = 0;
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            Map<String,Object> map = new HashMap<>();
            map.put("statusBarHeight", statusBarHeight);
            WVCallbackUtil.success(callBackContext, map);
        } else {
            WVCallbackUtil.errorWithMessage(callBackContext, null);
        }
        return true;
    }

    private boolean setBaseInfo(JSONObject jsonObject, WVCallBackContext callBackContext) {
        // Web views whose simple class name is AliPopWebView or InteractionWebView get no title
        // changes, but the page still gets success.
        if (!"AliPopWebView".equals(mWebView.getClass().getSimpleName()) && !"InteractionWebView".equals(mWebView.getClass().getSimpleName())) {
            setBaseInfo_(jsonObject, mWebView);
        }
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    /**
     * Posts a separate event for each non-empty field: setLabel, setImage, setLabelColor, and then
     * one background event.
     */
    public static void setBaseInfo_(JSONObject jsonObject, IWVWebView webView) {
        final String title = jsonObject.getString("title");
        final String titleImageUrl = jsonObject.getString("titleImageUrl");
        final String titleColor = jsonObject.getString("titleColor");
        final String backgroundColor = jsonObject.getString("backgroundColor");
        final String backgroundImageUrl = jsonObject.getString("backgroundImageUrl");
        // This object is reused for every event, but each post serializes it first and only the
        // "data" key is ever set. Each event therefore carries only its own value.
        JSONObject dataJson = new JSONObject();

        if (!TextUtils.isEmpty(title)) {
            dataJson.put("data", title);
            EventModel2 vo = new EventModel2("setLabel", dataJson.toJSONString());
            vo.webView = webView;
            EventBus.getDefault().post(vo);
        }
        if (!TextUtils.isEmpty(titleImageUrl)) {
            dataJson.put("data", titleImageUrl);
            EventModel2 vo = new EventModel2("setImage", dataJson.toJSONString());
            vo.webView = webView;
            EventBus.getDefault().post(vo);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            dataJson.put("data", titleColor);
            EventModel2 vo = new EventModel2("setLabelColor", dataJson.toJSONString());
            vo.webView = webView;
            EventBus.getDefault().post(vo);
        }

        // backgroundColor takes priority; backgroundImageUrl is posted only when no color is
        // given.
        if (!TextUtils.isEmpty(backgroundColor)) {
            dataJson.put("data", backgroundColor);
            EventModel2 vo = new EventModel2("setBackgroundColor", dataJson.toJSONString());
            vo.webView = webView;
            EventBus.getDefault().post(vo);
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            dataJson.put("data", backgroundImageUrl);
            EventModel2 vo = new EventModel2("setBackgroundImage", dataJson.toJSONString());
            vo.webView = webView;
            EventBus.getDefault().post(vo);
        }
    }

    private boolean setMoreItem(JSONObject jsonObject, WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2(ACTION_SET_MORE_ITEM, jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    private boolean setRightItem(JSONObject jsonObject, WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2(ACTION_SET_RIGHT_ITEM, jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    /**
     * The event is named setStyleStandard, not after the action, so subscribers have to listen for
     * that name.
     */
    private boolean setStatusBarStyle(final JSONObject jsonObject, final WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2("setStyleStandard", jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;
    }

    private boolean showMenuItems(final JSONObject jsonObject, final WVCallBackContext callBackContext) {
        EventModel2 vo = new EventModel2("showMenuItems", jsonObject.toJSONString());
        vo.webView = mWebView;
        EventBus.getDefault().post(vo);
        WVCallbackUtil.success(callBackContext, null);
        return true;

    }
}
