/*
 * Plain holder whose public fields bundle an event's source, Android context, target, raw and JSON
 * parameters, and a reply callback.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.IEventCallback;

public class EventContext {
    public Object source;
    public Context context;
    public Object target;
    public Object param;
    public JSONObject paramObj;
    public IEventCallback callback;
}
