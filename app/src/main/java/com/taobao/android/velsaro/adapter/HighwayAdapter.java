/*
 * Lazily created singleton that forwards scene events, named events and name lookups to the
 * Highway client. The first getInstance call runs the constructor, which initializes the Highway
 * SDK before any forwarding method can be reached through the instance. Every forwarding method
 * fetches the client again on each call, and silently does nothing when the client is null or the
 * input is empty.
 */
package com.taobao.android.velsaro.adapter;

import android.text.TextUtils;

import com.taobao.android.velsaro.VelsaRo;
import com.taobao.highway.HighwayClient;
import com.taobao.highway.HighwayService;

import org.json.JSONObject;

public class HighwayAdapter {
    private static HighwayAdapter instance;

    /**
     * Initializes the Highway SDK once, using VelsaRo's application and TTID.
     */
    private HighwayAdapter() {
        HighwayService.sdkInitialize(VelsaRo.getApplication(), VelsaRo.getTTID());
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the inner
     * check stops two threads from both constructing it.
     */
    public static HighwayAdapter getInstance() {
        if (instance == null) {
            synchronized (HighwayAdapter.class) {
                if (instance == null) {
                    instance = new HighwayAdapter();
                }

                return instance;
            }
        }
        return instance;
    }

    public void sendSceneEvents(String sceneEvents) {
        HighwayClient client = HighwayService.getHighwayClient();
        if (client != null) {
            if (!TextUtils.isEmpty(sceneEvents)) {
                client.sendSceneEvents(sceneEvents);
            }
        }
    }

    public void sendSceneEvents(String sceneEvents, String delimit) {
        HighwayClient client = HighwayService.getHighwayClient();
        if (client != null) {
            if (!TextUtils.isEmpty(sceneEvents)) {
                client.sendSceneEvents(sceneEvents, delimit);
            }
        }
    }

    /**
     * Needs both a non-empty event name and a non-null payload; otherwise nothing is sent.
     */
    public void sendEvent(String event, JSONObject obj) {
        HighwayClient client = HighwayService.getHighwayClient();
        if (client != null) {
            if (!TextUtils.isEmpty(event) && obj != null) {
                client.sendEvent(event, obj);
            }
        }
    }

    /**
     * Falls back to "" when there is no client or the event is empty.
     */
    public String getName(String event) {
        HighwayClient client = HighwayService.getHighwayClient();
        if (client != null) {
            if (!TextUtils.isEmpty(event)) {
                return client.getName(event);
            }
        }
        return "";
    }
}
