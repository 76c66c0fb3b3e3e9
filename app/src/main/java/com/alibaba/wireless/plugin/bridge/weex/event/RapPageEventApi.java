/*
 * Keeps a per-page registry of script callbacks keyed by event name, lets scripts add, remove and
 * fire events, and switches the page's native back and close buttons on or off. addListener and
 * removeListener change the shared map and then re-sync the navigator bar. fireEvent only reads
 * the map, pushing the payload to every callback registered under the name before answering the
 * caller. onDestroy empties the map.
 */
package com.alibaba.wireless.plugin.bridge.weex.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RapPageEventApi extends ApiPlugin {

    public static final String CLASS_NAME = "PageEventCenter";

    public static final String EVENT_KEY = "eventName";
    public static final String EVENT_DATA = "info";

    //系统保留关键字---back按钮
    public static final String EVENT_BACK = "back";
    //系统保留关键字---close按钮
    public static final String EVENT_CLOSE = "close";

    /**
     * An absent key means no listener; fireEvent and the button toggling both rely on that, so an
     * empty list is never stored here.
     */
    private ConcurrentHashMap<String, List<CallbackContext>> mPageCallbackContextMap = new ConcurrentHashMap<>();

    @RapPluginAnno
    public void addListener(String params, CallbackContext callbackContext) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callbackContext);
                return;
            }

            JSONObject obj = JSONObject.parseObject(params);
            // A payload that parses to null ends the call with no result sent to the caller.
            if (obj == null) {
                return;
            }

            String eventName = obj.getString(EVENT_KEY);
            if (TextUtils.isEmpty(eventName)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callbackContext);
                return;
            }

            List<CallbackContext> callbackContextList = mPageCallbackContextMap.get(eventName);

            // Duplicates are kept: two addListener calls for "back" with the same callback leave a
            // list of two, and fireEvent then notifies it twice.
            if (callbackContextList == null) {
                callbackContextList = new ArrayList<>();
            }
            callbackContextList.add(callbackContext);

            mPageCallbackContextMap.put(eventName, callbackContextList);
            BridgeResultUtils.sendSuccessResult(callbackContext);
            // Runs after every successful registration, so adding a "back" listener immediately
            // disables the native back button.
            checkProxyAction();
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
        }
    }

    @RapPluginAnno
    public void removeListener(String params, CallbackContext callbackContext) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callbackContext);
                return;
            }

            JSONObject obj = JSONObject.parseObject(params);
            if (obj == null) {
                return;
            }

            String eventName = obj.getString(EVENT_KEY);
            if (TextUtils.isEmpty(eventName)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callbackContext);
                return;
            }

            // Drops the whole list for the name, not just this caller's callback: with three
            // listeners on "close", one call removes all three.
            Object removeObj = mPageCallbackContextMap.remove(eventName);

            if (removeObj == null) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "no such listener:" + eventName, callbackContext);
            } else {
                BridgeResultUtils.sendSuccessResult(callbackContext);
            }
            checkProxyAction();
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
        }
    }

    @RapPluginAnno
    public void fireEvent(String params, CallbackContext callbackContext) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "params is empty", callbackContext);
                return;
            }

            // The limit is 1,048,576 characters of the raw string, counted as chars, not encoded
            // bytes.
            if(params.length() >= 1024 * 1024){
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "param is larger than 1 MB", callbackContext);
                return;
            }

            JSONObject obj = JSONObject.parseObject(params);
            if (obj == null) {
                return;
            }

            String eventName = obj.getString(EVENT_KEY);

            if (TextUtils.isEmpty(eventName)) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "eventName is empty", callbackContext);
                return;
            }

            List<CallbackContext> callbackContextList = mPageCallbackContextMap.get(eventName);
            if (callbackContextList == null) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "no such listener:" + eventName, callbackContext);
                return;
            }

            // The caller's own object is extended, so listeners get its original fields plus these
            // two; any existing "scope" or "name" key is overwritten.
            obj.put("scope", "page");
            obj.put("name", eventName);

            // Every listener receives the same object instance.
            for (CallbackContext cb : callbackContextList) {
                BridgeResultUtils.sendNotifyResult(obj, cb);
            }

            // The firer is answered only after all listeners have been notified.
            BridgeResultUtils.sendSuccessResult(callbackContext);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // checkProxyAction is not called here, so the navigator bar keeps whatever state it last
        // had.
        mPageCallbackContextMap.clear();
    }

    /**
     * A registered listener means the page handles that button itself, so the native one is
     * disabled; with no navigator setter nothing changes.
     */
    private void checkProxyAction(){
        INavigatorSetter navigatorSetter = mPageContext.getNavigatorBarSetter();
        if(navigatorSetter == null) return;

        // Example: with only "close" in the map, back is enabled and close is disabled.
        navigatorSetter.setBackEnable(!proxyBack());
        navigatorSetter.setCloseEnable(!proxyClose());

    }

    private boolean proxyBack(){
        return mPageCallbackContextMap.containsKey(EVENT_BACK);
    }

    private boolean proxyClose(){
        return mPageCallbackContextMap.containsKey(EVENT_CLOSE);
    }

}
