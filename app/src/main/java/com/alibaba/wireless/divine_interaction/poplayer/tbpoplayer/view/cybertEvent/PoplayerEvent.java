/*
 * Turns pop-layer template events into EventBus posts or a server request. handleEvent stores the
 * argument list and takes the event name from its first element, then calls the base class. The
 * base class calls onEvent, which picks an action by that name. The actions are: posting an
 * OnPopEvent for close, read-count or jump, or sending a request with list elements 1 and 2 and
 * only logging the reply.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.FatigeResponse;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.InteractionRequestService;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event.OnPopEvent;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoplayerEvent extends PoplayerBaseEvent {
    /**
     * This flag belongs to this class and is separate from the base class's flag, so ids "1" to
     * "6" here do not collide with the base's ids.
     */
    private static transient ISurgeon $surgeonFlag = null;
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_INCREASE_READTIME = "increaseReadTimes";
    public static final String EVENT_INCREASE_SERVER_READTIME = "increaseServerReadTimes";
    public static final String EVENT_JUMP_URL = "jumpUrl";
    public static final String EVENT_UT = "UT";
    private String eventName;
    private String jumpUrl;
    private Object params;

    /**
     * Chooses an action from eventName, which handleEvent set just before. Any name that matches
     * none of the four, EVENT_UT included, does nothing.
     */
    protected void onEvent(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, data, extra});
            return;
        }
        super.onEvent(view, data, extra);
        if (this.eventName.equals("close")) {
            close(view, data, extra);
        } else if (this.eventName.equals(EVENT_INCREASE_READTIME)) {
            increaseReadTime(view, data, extra);
        } else if (this.eventName.equals(EVENT_JUMP_URL)) {
            jumpUrl(view, data, extra);
        } else if (this.eventName.equals(EVENT_INCREASE_SERVER_READTIME)) {
            updateIncreaseTime(view, data, extra);
        }
    }

    /**
     * Reads params elements 1 and 2 and passes them around the fixed "click" value. For example,
     * args [name, a, b] becomes fatigeResponseRequest(a, "click", b, listener). A list shorter
     * than three throws, and the base class's catch absorbs it. The reply is only logged.
     */
    private void updateIncreaseTime(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, data, extra});
            return;
        }
        InteractionRequestService.fatigeResponseRequest(((List) this.params).get(1).toString(), "click", ((List) this.params).get(2).toString(), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                // Starts false, so any missing part of the response counts as a failure.
                boolean success = false;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Success needs a non-null result that reports isSuccess, non-null data, non-null
                // inner data and a true success flag. Any failed check leaves success false.
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    FatigeResponse fatigeResponse = (FatigeResponse) netResult.getData();
                    if (fatigeResponse.getData() != null) {
                        success = fatigeResponse.getData().getSuccess();
                    }
                }
                if (success) {
                    Log.d("PoplayerCyber", "疲劳上报成功");
                } else if (netResult != null) {
                    Log.e("PoplayerCyber", "疲劳上报失败, errorCode :" + netResult.errCode + netResult.description);
                } else {
                    Log.e("PoplayerCyber", "疲劳上报失败");
                }
            }

            public void onProgress(String name, int progress, int total) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, name, Integer.valueOf(progress), Integer.valueOf(total)});
                }
            }
        });
    }

    /**
     * Does not count anything locally. It only posts the event name to the default EventBus, and
     * subscribers do the counting.
     */
    private void increaseReadTime(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, data, extra});
            return;
        }
        EventBus.getDefault().post(new OnPopEvent(EVENT_INCREASE_READTIME));
    }

    private void close(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, data, extra});
            return;
        }
        // Close is the one event besides jumpUrl that is flagged as needing UT.
        OnPopEvent onPopEvent = new OnPopEvent("close");
        onPopEvent.setNeededUT(true);
        EventBus.getDefault().post(onPopEvent);
    }

    private void jumpUrl(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, data, extra});
            return;
        }
        // The URL comes from params element 1. The field keeps the last value read, including an
        // empty one.
        this.jumpUrl = ((List) this.params).get(1).toString();
        OnPopEvent onPopEvent = new OnPopEvent(EVENT_JUMP_URL);
        // An empty URL posts nothing and only logs an error, so subscribers never get a jump
        // without a target.
        if (!TextUtils.isEmpty(this.jumpUrl)) {
            onPopEvent.setJumpUrl(this.jumpUrl);
            onPopEvent.setNeededUT(true);
            EventBus.getDefault().post(onPopEvent);
            return;
        }
        Log.e("PoplayerCyber", "jumpUrl 为空！");
    }

    /**
     * params and eventName must be set before super.handleEvent, because super calls onEvent,
     * which reads both. args must be a non-empty List. Failures in the cast or get(0) happen here,
     * outside the base class's catch, so they reach the caller.
     */
    public void handleEvent(View view, String eventType, Object args, Object data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view, eventType, args, data, extra});
            return;
        }
        this.params = args;
        this.eventName = ((List) args).get(0).toString();
        super.handleEvent(view, eventType, args, data, extra);
    }
}
