/*
 * Receives a broadcast whose extra holds a serializable HashMap, and on the highway executor
 * dispatches on its methodName entry to one of four HighwayClient send calls, taking their
 * arguments from the nested content map. The work runs off the thread that called onReceive.
 * Malformed payloads are dropped, either silently or with a log line, and unknown method names do
 * nothing.
 */
package com.taobao.highway.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.highway.Highway;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SendEventReceiver";
    private static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";
    private static final String KEY_METHOD_NAME = "methodName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_NAME = "name";
    private static final String KEY_PARAM = "param";
    private static final String KEY_INSTANT = "instant";
    private static final String KEY_SCENE_NAME = "sceneName";

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    @Override
    public void onReceive(Context context, final Intent receivedIntent) {
        try{
            // onReceive returns right after queuing; the intent is final so the task can read it
            // later on an executor thread. If execute throws, the outer catch logs it and the
            // broadcast is lost.
            Highway.getHighwayExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (null == receivedIntent){
                            Log.e(TAG,"request: highwayEvents is empty");
                            return;
                        }

                        Serializable data = receivedIntent.getSerializableExtra(EXTRA_OUTPUT_DATA);
                        // These guards return without logging when the payload is not a HashMap,
                        // methodName is not a String or content is not a Map, so such broadcasts
                        // leave no trace.
                        if(! (data instanceof HashMap)){
                            return;
                        }

                        HashMap<String,Object> dataMap = (HashMap<String, Object>) data;

                        Object o = dataMap.get(KEY_METHOD_NAME);
                        if (!(o instanceof String)){
                            return;
                        }

                        Object con = dataMap.get(KEY_CONTENT);
                        if (!(con instanceof Map)){
                            return;
                        }

                        Map<String,Object> content = (Map<String, Object>) con;
                        String name = (String) o;
                        // Names are compared exactly and case-sensitively; a name matching none of
                        // the four branches falls through and sends nothing.
                        if ("sendDataWithInstant".equals(name)){
                            String eventName = (String) content.get(KEY_NAME);
                            // Unboxing throws NullPointerException when instant is missing, and
                            // the casts throw on wrong types; the catch below logs this and no
                            // event is sent.
                            boolean instant = (Boolean) content.get(KEY_INSTANT);
                            Map<String,Object> params = (Map<String, Object>) content.get(KEY_PARAM);
                            JSONObject param = new JSONObject(params);
                            Highway.getHighwayClient().sendEvent(eventName,instant,param);
                        }else if ("sendData".equals(name)){
                            String eventName = (String) content.get(KEY_NAME);
                            Map<String,Object> params = (Map<String, Object>) content.get(KEY_PARAM);
                            JSONObject param = new JSONObject(params);
                            Highway.getHighwayClient().sendEvent(eventName,param);
                        }else if ("sendBatchEvents".equals(name)){
                            String eventName = (String) content.get(KEY_NAME);
                            // Batch and scene calls take just one string from content; a missing
                            // key passes null on to the client.
                            Highway.getHighwayClient().sendBatchEvents(eventName);
                        }else if ("sendSceneEvents".equals(name)){
                            String sceneName = (String) content.get(KEY_SCENE_NAME);
                            Highway.getHighwayClient().sendSceneEvents(sceneName);
                        }
                    }catch (Throwable e){
                        // Only a fixed message is logged, not the exception, so the cause of a
                        // failed dispatch is not recorded.
                        Log.e(TAG,"onReceive failed");
                    }

                }
            });
        }catch (Throwable e){
            Log.e(TAG,"task is full!");
        }


    }
}
