/*
 * Carries a target hash id, an event name and a JSON parameter object, built only through
 * newEvent; no field is reassigned after construction and none has a setter.
 */
package com.alibaba.wireless.actwindow.winevent;

import com.alibaba.fastjson.JSONObject;

public class WindowHashBridgeEvent {

    private int mTargetHashId;
    private JSONObject mEventParam;
    private String mEventName;

    private WindowHashBridgeEvent(int targetHashId, String eventName, JSONObject param) {
        mTargetHashId = targetHashId;
        mEventName = eventName;
        mEventParam = param;
    }

    /**
     * Stores each argument as given, null included; the param object is kept by reference rather
     * than copied.
     */
    public static WindowHashBridgeEvent newEvent(
            int targetHashId, String eventName, JSONObject param) {
        return new WindowHashBridgeEvent(targetHashId, eventName, param);
    }

    public int getTargetHashId() {
        return mTargetHashId;
    }

    public JSONObject getEventParam() {
        return mEventParam;
    }

    public String getEventName() {
        return mEventName;
    }
}
