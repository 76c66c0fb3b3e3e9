/*
 * Forwards card lifecycle events (create, appear, disappear, click, long click) to the script side
 * by dispatching a bubble event from the owning component, then waits for a reply that comes back
 * through onEvent and is matched by uniqueKey. Each call stores a CallInfo holding the caller's
 * callback and a 5-second timeout runnable, and whichever comes first, reply or timeout, reaches
 * the callback. The constructor registers the instance with WeexCallNativeCenter, and onDestroyed
 * unregisters it and drops pending calls and timeouts.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import android.taobao.windvane.extra.uc.c_2;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.model.WeexCallNativeCenter;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.model.WeexListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PelriToWeexBridgeImpl implements IPelriToWeexBridge,WeexListener {

    private AbsComponent component;
    /**
     * Static, so it is shared by every bridge instance and keyed only by event type;
     * eventPreviousTS therefore reports the last time any instance sent that type.
     */
    private static volatile HashMap<String,Long> lastEventTimeMap = new HashMap<>(8);
    private static final String TAG = "PelriToWeexBridgeImpl";
    /**
     * Pending calls by uniqueKey. An entry leaves on timeout, on a reply unless the reply sets
     * keepAlive to true, or on onDestroyed.
     */
    private Map<String,CallInfo> callbackHolderMap = new ConcurrentHashMap<>();

    public PelriToWeexBridgeImpl(AbsComponent component) {
        this.component = component;
        WeexCallNativeCenter.registerListener(this);
    }



    /**
     * Builds the payload, dispatches it as a bubble event whose name ends in the card's template
     * name, and then arms a 5-second timeout. Calls for the same message and event type share a
     * uniqueKey, so a later call replaces the earlier entry.
     */
    private void callJS(String eventType, JSONObject params,JSONObject data,String messageID,WeexCallback callback){
        String uniqueKey = a_2.a(new StringBuilder().append(messageID).append("_").append(eventType).append("_"));
        long eventCurrentTS = System.currentTimeMillis();
        Long tmpLong = lastEventTimeMap.get(eventType);
        // 0 when this event type has never been sent.
        long eventPreviousTS = tmpLong!=null?tmpLong:0;
        JSONObject dataObject = c_2.c("eventType",eventType);
        dataObject.put("eventCurrentTS",eventCurrentTS);
        dataObject.put("eventPreviousTS",eventPreviousTS);
        dataObject.put("params",params);
        dataObject.put("data",data);
        dataObject.put("uniqueKey",uniqueKey);
        dataObject.put("jsSDKVersion","15");
        // Written after the payload is filled, so the payload carries the earlier timestamp and
        // not this one.
        lastEventTimeMap.put(eventType,eventCurrentTS);
        if (Env.isDebug() && MessageLog.isDebug()){
            MessageLog.d(TAG,"callJS:\n" + JSON.toJSONString(dataObject));
        }
        String bizKey = getBizKey(data);
        BubbleEvent<JSONObject> bubbleEvent = new BubbleEvent(h.a("pelrito_card_call_weex_event_" , bizKey));
        bubbleEvent.object = dataObject;
        component.dispatch(bubbleEvent);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //说明可能在之前已经remove了，这里就不用处理jsCallback
                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                // An identity check on the runnable: if a newer call with the same uniqueKey
                // replaced the entry, this stale timeout must not fire the newer callback.
                if (callInfo == null || callInfo.runnable != this){
                    return;
                }
                //超时处理
                callbackHolderMap.remove(uniqueKey);
                //返回callback失败（超时）
                callInfo.callback.onData(dataObject,false,true);
                MessageLog.e(TAG,"callJSFail:\n" + JSON.toJSONString(dataObject));
            }
        };
        //5 秒超时设置
        UIHandler.postDelayed(runnable,this,5000);
        // Stored after posting; both the timeout and the onEvent handler run later on the main
        // thread, so the entry is in place before either reads it.
        callbackHolderMap.put(uniqueKey,new CallInfo(callback,runnable));
    }

    /**
     * Gives an empty string when data or its template is missing; otherwise it gives the
     * template's name, which may be null.
     */
    private String getBizKey(JSONObject object){
        if (object==null){
            return "";
        }
        JSONObject template = object.getJSONObject("template");
        if (template==null){
            return "";
        }
        return template.getString("name");
    }

    @Override
    public void onAppear(JSONObject params,JSONObject data,String messageID,WeexCallback callback) {
        callJS("on_appear_event",params,data,messageID,callback);
    }

    @Override
    public void onClick(JSONObject params,JSONObject data,String messageID,WeexCallback callback) {
        callJS("on_click_event",params,data,messageID,callback);
    }

    @Override
    public void onCreate(JSONObject params,JSONObject data,String messageID,WeexCallback callback) {
        callJS("on_create_event",params,data,messageID,callback);
    }

    @Override
    public void onDestroyed() {
        if (callbackHolderMap!=null){
            callbackHolderMap.clear();
        }
        WeexCallNativeCenter.unRegisterListener(this);
        // Removes every pending timeout posted with this instance as token.
        UIHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public void onDisAppear(JSONObject params,JSONObject data,String messageID,WeexCallback callback) {
        callJS("on_disappear_event",params,data,messageID,callback);
    }

    @Override
    public void onEvent(JSONObject data) {
        // The lookup, timeout cancel and callback are posted to the main thread so that they never
        // race with the timeout runnables.
        if (data==null){return;}
        MessageLog.d(TAG,"onEvent:\n" + JSON.toJSONString(data));
        //onEvent切到主线程
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                String uniqueKey = data.getString("uniqueKey");
                if(TextUtils.isEmpty(uniqueKey)) {
                    return;
                }
                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                if (callInfo==null){return;}
                // A missing isEventHandled counts as false.
                Boolean isEventHandled = data.getBoolean("isEventHandled")!=null?data.getBoolean("isEventHandled"):false;

                // The variable holds the negation: it is true when keepAlive is absent or false,
                // which removes the entry. A reply with keepAlive true keeps the callback
                // registered for further replies.
                Boolean keepAlive = data.getBoolean("keepAlive")!=null?!data.getBoolean("keepAlive"):true;
                if (keepAlive){
                    //如果keepAlive为false，下次则不再callback，则移除
                    callbackHolderMap.remove(uniqueKey);
                }
                // The timeout is cancelled even when the entry is kept, so a kept entry no longer
                // times out.
                UIHandler.removeCallbacks(callInfo.runnable);
                callInfo.callback.onData(data,isEventHandled,false);
            }
        });
    }

    @Override
    public void onLongClick(JSONObject params,JSONObject data,String messageID,WeexCallback callback) {
        callJS("on_long_click_event",params,data,messageID,callback);
    }

    /**
     * Pairs a caller's callback with its timeout runnable; the runnable reference lets the timeout
     * tell whether it is still current.
     */
    public static class CallInfo{
        WeexCallback callback;
        Runnable runnable;

        public CallInfo(WeexCallback callback, Runnable runnable) {
            this.callback = callback;
            this.runnable = runnable;
        }
    }
}
