/*
 * Runs an event bus shared by the pages that use the same app key, built on in-process broadcasts
 * whose action is the prefix plus that key. addListener stores callbacks by event name, then
 * broadcasts a NOTIFY so that sticky events already waiting for that name are fired again.
 * fireEvent broadcasts a FIRE with the JSON payload. A sticky fire is also kept in stickyEvent
 * until a listener takes it, and only then does its caller get success. The one receiver is
 * created on the first listener or sticky fire, and removed once both maps are empty or on
 * destroy.
 */
package com.alibaba.wireless.plugin.bridge.weex.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppEventApi extends ApiPlugin {
    private final String mTAG = "AppEventApi";

    public static final String BROADCAST_ACTION_PREFIX = "com.alibaba.wireless.rap.broadcast.action_app_";
    public static final String BROADCAST_ACTION_KEY = "com.alibaba.wireless.rap.broadcast.key";
    public static final String BROADCAST_ACTION_TYPE = "com.alibaba.wireless.rap.broadcast.type";
    public static final String BROADCAST_ACTION_VALUE = "com.alibaba.wireless.rap.broadcast.value";

    public static final String CLASS_NAME = "AppEventCenter";

    public static final String EVENT_KEY = "eventName";

    public static final String EVENT_DATA = "info";

    public static final int TYPE_FIRE = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_REMOVE = 2;

    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();

    /**
     * Sticky fires not yet delivered, keyed by the serialized fire payload and mapped to the
     * callback that fired them. Identical payloads share one entry, and the later callback
     * replaces the earlier one.
     */
    private Map<String, CallbackContext> stickyEvent = new HashMap<>();

    protected ContainerBroadcastReceiver containerBroadcastReceiver = null;

    @RapPluginAnno(runOnUIThread = true)
    public void addListener(String param, CallbackContext callbackContext) {
        try {
            JSONObject jsonParam = JSONObject.parseObject(param);
            String eventName = jsonParam.getString(EVENT_KEY);
            // The receiver is created lazily and shared by every event name, because one action
            // per app key carries all types.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }
            // Get or create the list for this name. add always appends, so a callback added twice
            // is notified twice.
            List<CallbackContext> pageList = broadCastCallbackContextMap.get(eventName);
            if (pageList == null) {
                pageList = new ArrayList<>();
            }
            pageList.add(callbackContext);
            broadCastCallbackContextMap.put(eventName, pageList);
            try {
                // LocalBroadcastManager delivers this later on the main looper. The receiver then
                // re-fires any sticky event stored under this eventName.
                Intent intent = new Intent(genBroadcastAction());
                intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_NOTIFY);
                intent.putExtra(BROADCAST_ACTION_VALUE, jsonParam.toJSONString());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (Exception e) {

            }
            // Set before the first reply, because the receiver answers this same callback again
            // for every matching notify.
            callbackContext.setKeepAlive(true);
            BridgeResultUtils.sendSuccessResult(callbackContext);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
        }
    }

    @RapPluginAnno(runOnUIThread = true)
    public void removeListener(String param, CallbackContext callbackContext) {
        // A non-empty param removes the whole list for that name, not only the calling callback.
        if (TextUtils.isEmpty(param)) {
            //如果没设置key 移除所有监听
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject jsonObject = JSONObject.parseObject(param);
            broadCastCallbackContextMap.remove(jsonObject.getString(EVENT_KEY));
        }
        // The receiver is kept while sticky events wait, since only its dispatch answers them.
        if (broadCastCallbackContextMap.isEmpty() && stickyEvent.isEmpty() && containerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
            containerBroadcastReceiver = null;
        }
        BridgeResultUtils.sendSuccessResult(callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void fireEvent(String param, CallbackContext callbackContext) {
        // The limit counts characters: 1024*1024 = 1,048,576.
        if (param.length() >= 1024 * 1024) { // 大于1MB，要报错
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "param is larger than 1 MB", callbackContext);
            return;
        }
        JSONObject jsonParam = JSONObject.parseObject(param);
        String eventName = jsonParam.getString(EVENT_KEY);
        // getBooleanValue gives false when "sticky" is absent.
        boolean isSticky = jsonParam.getBooleanValue("sticky");
        if (isSticky) {
            stickyEvent.put(jsonParam.toJSONString(), callbackContext);
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }
        }
        try {
            Intent intent = new Intent(genBroadcastAction());
            intent.putExtra(BROADCAST_ACTION_KEY, eventName);
            intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_FIRE);
            intent.putExtra(BROADCAST_ACTION_VALUE, jsonParam.toJSONString());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // Sticky callers are not answered here. Their success comes from the receiver once a
            // listener gets the event.
            if (!isSticky) {
                BridgeResultUtils.sendSuccessResult(callbackContext);
            }
        } catch (Exception e) {
            if (!isSticky) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
            }
        }
    }

    /**
     * The app key is part of the action, so only instances with the same app key exchange these
     * broadcasts.
     */
    protected String genBroadcastAction() {
        return BROADCAST_ACTION_PREFIX + mPageContext.getAppKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception e) {
            Log.e(mPageContext.getAppKey(), "Unregister receiver failed:", e);
        }
    }

    public class ContainerBroadcastReceiver extends BroadcastReceiver {

        protected ContainerBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (!TextUtils.equals(genBroadcastAction(), intent.getAction())) {
                    return;
                }
                if (intent.getExtras() == null) {
                    return;
                }

                // getInt gives 0 when the type extra is missing, so such an intent is handled as
                // TYPE_FIRE.
                int type = intent.getExtras().getInt(BROADCAST_ACTION_TYPE);

                if (type == TYPE_FIRE) {
                    String key = intent.getExtras().getString(BROADCAST_ACTION_KEY);
                    // When the key is empty and listeners exist, the lookup below still runs with
                    // that empty or null key.
                    if (TextUtils.isEmpty(key)) {
                        if (broadCastCallbackContextMap.isEmpty()) {
                            //如果key为空 且 page缓存列表为空，则不作处理
                            return;
                        }
                    }

                    //有监听回调才派发
                    List<CallbackContext> callbackContextList = broadCastCallbackContextMap.get(key);

                    if (callbackContextList != null) {
                        // Fields named after the extra keys are dropped before the payload is
                        // reused as the sticky lookup key and forwarded.
                        JSONObject jsonValue = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        jsonValue.remove(BROADCAST_ACTION_KEY);
                        jsonValue.remove(BROADCAST_ACTION_TYPE);
                        // Example: firing {"eventName":"login","sticky":true} with no listener
                        // stores it here. A later addListener for "login" sends NOTIFY, the event
                        // is fired again, and this line removes the entry before its caller gets
                        // success.
                        CallbackContext stickyCallback = stickyEvent.remove(jsonValue.toJSONString());

                        try {
                            // Tells every receiver on this app action to drop a sticky entry with
                            // the same payload, so it is delivered only once.
                            Intent removeIntent = new Intent(genBroadcastAction());
                            removeIntent.putExtra(BROADCAST_ACTION_TYPE, TYPE_REMOVE);
                            removeIntent.putExtra(BROADCAST_ACTION_VALUE, jsonValue.toJSONString());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(removeIntent);
                        } catch (Exception e) {

                        }

                        // Added after the sticky key and the REMOVE payload were built, so these
                        // fields don't change the lookup.
                        jsonValue.put("scope", "app");
                        jsonValue.put("name", key);
                        for (CallbackContext callbackContext : callbackContextList) {
                            //容器dispatch给所有页面
                            BridgeResultUtils.sendNotifyResult(jsonValue, callbackContext);
                        }
                        if (stickyCallback != null) {
                            BridgeResultUtils.sendSuccessResult(stickyCallback);
                        }
                    }
                } else if (type == TYPE_REMOVE) {
                    // Rebuilds the payload the same way as the fire branch, so the string matches
                    // the stickyEvent key.
                    JSONObject jsonValue = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                    jsonValue.remove(BROADCAST_ACTION_KEY);
                    jsonValue.remove(BROADCAST_ACTION_TYPE);
                    stickyEvent.remove(jsonValue.toJSONString());
                } else {
                    // the listener's event name travels inside the JSON value, not as its own extra
                    String notifyValue = intent.getExtras().getString(BROADCAST_ACTION_VALUE);
                    // When the value extra is empty, the event name comes from a plain EVENT_KEY
                    // extra.
                    JSONObject notifyJson = TextUtils.isEmpty(notifyValue) ? null : JSONObject.parseObject(notifyValue);
                    String key = notifyJson != null ? notifyJson.getString(EVENT_KEY) : intent.getExtras().getString(EVENT_KEY);
                    // Each match is fired again with its original callback. Because the payload is
                    // still sticky, fireEvent writes to the same key instead of adding a new
                    // entry.
                    for (Map.Entry<String, CallbackContext> entry : stickyEvent.entrySet()) {
                        String stickyKey = JSONObject.parseObject(entry.getKey()).getString(EVENT_KEY);
                        if (TextUtils.equals(key, stickyKey)) {
                            fireEvent(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(mPageContext.getAppKey(), "onReceive broadcast encountered exception:", e);
            }
        }
    }
}
