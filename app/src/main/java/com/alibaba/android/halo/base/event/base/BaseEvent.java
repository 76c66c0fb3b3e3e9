/*
 * Carries the context of one event: the owning HaloEngine, the source component, the type, trigger
 * area, alarm labels, an optional rollback handler, raw params and a string-keyed extraData map.
 * Typed getters read the fixed keys "extraParams", "DXEvent", "DXRuntimeContext" and "fromEvent"
 * from that map. getDefaultDataFromEvent reads from the extraParams object when "fromEvent" is
 * true, and otherwise from the first element of eventParams. Most setters return this, so calls
 * can be chained.
 */
package com.alibaba.android.halo.base.event.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.rollback.RollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * base event
 * 其中会包含触发事件的一些基本的上下文信息
 * 注意这个 BaseEvent 中的东西尽量在业务代码里防止跨框架解析。
 */
@SuppressWarnings("unused")
public final class BaseEvent {

    //所属的 halo engine
    private final HaloEngine haloEngine;

    //栈顶上下文
    private Context context;

    //当前事件所属的组件上下文，如果当前事件来源于 Render 则描述的是当前组件触发的，如果来源于容器级别，则这个上下文为空，只有在容器中所有的事件才能共用
    private IDMComponent component;

    //事件类型
    private String eventType;

    //事件触发的区域
    private String triggerArea;

    //事件触发的 alarm 描述类型
    private String alarmType;

    //事件触发的 alarm 描述动作
    private String alarmAction;

    //事件回滚的handler
    private RollbackHandler rollbackHandler;

    //框架所使用的事件参数
    private Object eventParams;

    /**
     * Starts empty in the constructor; setExtraData(HashMap) replaces it whole, and if the new map
     * is null every later get or put fails.
     */
    private HashMap<String, Object> extraData;


    /**
     * Context starts null; only the engine and component are fixed at construction, and the engine
     * field is final.
     */
    public BaseEvent(@NonNull final HaloEngine haloEngine, @NonNull final IDMComponent component) {
        this.haloEngine = haloEngine;
        this.context = null;
        this.component = component;
        this.extraData = new HashMap<>();
    }

    public final JSONObject getComponentEventFields() {
        return getExtraData("extraParams");
    }

    public DXEvent getDXEvent() {
        return getExtraData("DXEvent");
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return getExtraData("DXRuntimeContext");
    }

    /**
     * With "fromEvent" true, path is looked up in the extraParams object, which must be present.
     * Otherwise path is ignored: eventParams ["a","b"] yields "a", and null or empty yields null.
     */
    public <T> T getDefaultDataFromEvent(String path) {
        if (hasEventFields()) {
            JSONObject jsonObject = getComponentEventFields();
            Object value = jsonObject.get(path);
            return (T) value;
        } else {
            // eventParams must be an ArrayList here, or this assignment throws ClassCastException.
            ArrayList<Object> list = getEventParams();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return (T) list.get(0);
        }
    }

    public <T> T getEventParams() {
        T value = null;
        try {
            // The cast is unchecked because of erasure, so a type mismatch surfaces as
            // ClassCastException where the caller assigns the result, not inside this try.
            value = (T) eventParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public final HashMap<String, Object> getExtraData() {
        return extraData;
    }

    public final boolean hasEventFields() {
        // A missing key gives false; a value under "fromEvent" that is not a Boolean throws
        // ClassCastException at the cast.
        return null != getExtraData("fromEvent") && (Boolean) getExtraData("fromEvent");
    }

    /**
     * Without a handler set, this does nothing.
     */
    public void rollback() {
        if (null != rollbackHandler) {
            rollbackHandler.rollback();
        }
    }

    public final BaseEvent setExtraData(HashMap<String, Object> extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * Like getEventParams, the cast is unchecked; the catch only sees failures such as a null map,
     * and rethrows them as a bare NullPointerException.
     */
    public final <T> T getExtraData(String key) {
        try {
            return (T) extraData.get(key);
        } catch (Exception e) {
            // reporting the failure through the engine always ends in a NullPointerException
            throw new NullPointerException();
        }
    }

    public final BaseEvent setExtraData(String key, Object value) {
        // An existing key is overwritten.
        extraData.put(key, value);
        return this;
    }

    public String getAlarmAction() {
        return alarmAction;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public final IDMComponent getComponent() {
        return component;
    }

    public final Context getContext() {
        return context;
    }

    public final String getEventType() {
        return eventType;
    }

    public final HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public final RollbackHandler getRollbackHandler() {
        return rollbackHandler;
    }

    public String getTriggerArea() {
        return triggerArea;
    }

    public void setAlarmAction(String alarmAction) {
        this.alarmAction = alarmAction;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public BaseEvent setEventParams(Object eventParams) {
        this.eventParams = eventParams;
        return this;
    }

    public final BaseEvent setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public final BaseEvent setRollbackHandler(RollbackHandler rollbackHandler) {
        this.rollbackHandler = rollbackHandler;
        return this;
    }

    public BaseEvent setTriggerArea(String triggerArea) {
        this.triggerArea = triggerArea;
        return this;
    }

}
