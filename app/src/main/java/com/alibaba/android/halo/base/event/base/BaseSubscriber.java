/*
 * Base class for event handlers. handleEvent drops a repeat of the same event type that arrives
 * within the configured interval. It then loads the event's context, engine, data model, component
 * and DX runtime context into fields, optionally records the component for rollback, and wraps the
 * subclass's onHandleEvent between a "commit" alarm and an optional closing "success" alarm.
 * Settings come from the SubscriberExtension annotation read in the constructor, or from
 * enableRollback and enableControlFrequency. Fields persist on the instance between events, so
 * frequency filtering and the in-process alarm flag span calls. Helpers read indexed parameters
 * from the event, write maps back into component or event fields, and dispatch follow-up events
 * through the engine's handler.
 */
package com.alibaba.android.halo.base.event.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.halo.base.monitor.AlarmArg;
import com.alibaba.android.halo.base.monitor.ProgressAlarmArg;
import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Event Handler Base Class
 */
public abstract class BaseSubscriber implements ISubscriber {
    //当前事件
    protected BaseEvent mEvent;

    //上下文
    protected Context mContext;

    //引擎对象
    protected HaloEngine mHaloEngine;

    //数据对象
    protected DMContext dmContext;

    /**
     * Component that raised the current event; null when the event carries none, which also makes
     * the alarm type null.
     */
    protected IDMComponent mComponent;

    /**
     * Taken from the event's "DXRuntimeContext" extra data and passed on to every event sent by
     * dispatchNextEvent.
     */
    protected DXRuntimeContext dxRuntimeContext;

    /**
     * true:该事件触发前需要备份数据
     * false:该事件触发前不需要备份数据
     */
    private boolean needRollback = false;

    /**
     * true:该事件需要控制触发频率，频率控制值在intervalTime中
     * false:该事件不需要控制触发频率
     */
    private boolean needControlFrequency = false;

    //监控埋点
    protected String alarmAction, alarmType, alarmErrorCode;

    //是否记录事件开始的监控日志
    private boolean alarmStart = true;

    //是否记录事件结束的监控日志
    private boolean alarmSuccessOnEnd = false;

    //事件是否处于处理进程中(也就是是否只调用了commitProcessStart监控日志，却没有调用成功或失败的日志)
    private boolean isInProcess = false;

    //上一次触发的毫秒数
    private long lastTimeMillis = 0;

    //上一次触发的事件类型
    protected String lastEventType = "";

    //控制频率的时间，只有needControlFrequency为true的时候，该值才生效
    private int intervalTime;

    /**
     * The annotation is read here so a subclass's settings are in force before its first event;
     * enableRollback or enableControlFrequency can still switch options on later.
     */
    public BaseSubscriber() {
        //unpack the annotation
        dealAnnotation();
    }


    /**
     * 事件触发的入口
     * Any user behavior in Component will eventually trigger this method
     *
     * @param event Ultron event model
     */
    @Override
    public final void handleEvent(BaseEvent event) {
        // A null event is dropped before the timestamp and type are updated, so it does not affect
        // frequency filtering.
        if (event == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        //if the triggered event is too fast, we need to limit it
        if (currentTimeMillis - lastTimeMillis < intervalTime && needControlFrequency) {
            // Only a repeat of the same type is dropped. With intervalTime 500 and an
            // "openPopupWindow" at 1000 ms, another "openPopupWindow" at 1300 ms returns here,
            // while a different type at 1300 ms goes through.
            if (lastEventType.equals(event.getEventType())) {
                //Don't trigger this event
                return;
            }
        }
        // Updated only for accepted events, so in that example the window still runs from 1000 ms
        // and a repeat at 1600 ms is accepted.
        lastTimeMillis = currentTimeMillis;
        lastEventType = event.getEventType();

        this.mEvent = event;
        mContext = event.getContext();
        mHaloEngine = event.getHaloEngine();
        dmContext = mHaloEngine.getDmContext();
        mComponent = event.getComponent();
        // getExtraData reads mEvent, so this must follow the assignment above; the cast expects a
        // DXRuntimeContext or null under that key.
        dxRuntimeContext = (DXRuntimeContext) getExtraData("DXRuntimeContext");
        if (mComponent != null) {
            mComponent.updateModifiedCount();
        }

        // DefaultRollbackHandler records the component in its constructor, so creating it here,
        // before onHandleEvent, snapshots the data as it was before the subclass changes it.
        if (needRollback) {
            mEvent.setRollbackHandler(new DefaultRollbackHandler(mComponent, mHaloEngine));
        }

        //Set up the alarm action and type of the event
        buildProcessAction();

        // The start alarm goes before handling and the end check after it, so
        // commitProcessSuccessOnEnd can tell whether onHandleEvent already reported success or
        // failure.
        commitProcessStart();

        //callback to whoever cares this type of event
        onHandleEvent(event);

        // Sends success only when enabled and nothing was committed during handling; work that
        // finishes later must report its own result.
        commitProcessSuccessOnEnd();

    }


    /**
     * 解析SubscriberExtension注解中的配置
     */
    public void dealAnnotation() {
        //deal with the annotations
        SubscriberExtension extension = this.getClass().getAnnotation(SubscriberExtension.class);
        // Without the annotation the field initializers hold: no rollback, no frequency control,
        // interval 0, start alarm on, success-on-end off and a null error code.
        if (extension != null) {
            this.needRollback = extension.needRollback();
            this.needControlFrequency = extension.needControlFrequency();
            this.intervalTime = extension.intervalTime();
            this.alarmStart = extension.commitProcessStart();
            this.alarmErrorCode = extension.alarmErrorCode();
            this.alarmSuccessOnEnd = extension.commitProcessSuccessOnEnd();
        }
    }

    /**
     * 事件开始时记录埋点
     */
    protected void commitProcessStart() {
        if (!alarmStart) {
            return;
        }
        // Goes through commitProcess, which sets isInProcess to true.
        commitProcess(new ProgressAlarmArg(alarmAction, alarmType, "commit"));
    }

    /**
     * 事件处理结束时，若仍处于处理进程中，则记录成功埋点
     */
    protected void commitProcessSuccessOnEnd() {
        if (!alarmSuccessOnEnd) {
            return;
        }
        // isInProcess is false when onHandleEvent already committed success or failure, or when no
        // start alarm was committed, so no second result is sent.
        if (!isInProcess) {
            return;
        }
        commitProcessSuccess();
    }

    /**
     * 成功时记录埋点
     */
    protected void commitProcessSuccess() {
        commitProcessSuccess("");
    }

    /**
     * 成功时记录埋点
     *
     * @param msg 描述
     */
    protected void commitProcessSuccess(String msg) {
        commitProcessSuccess("", msg);
    }

    protected void commitProcessSuccess(String errorCode, String msg) {
        // Success uses the given code, empty from the shorter overloads, while failure defaults to
        // the annotation's alarmErrorCode.
        commitProcess(new ProgressAlarmArg(alarmAction, alarmType, "success", errorCode, msg));
    }

    /**
     * 失败时记录埋点
     *
     * @param msg 描述
     */
    protected void commitProcessFailure(String msg) {
        commitProcessFailure(alarmErrorCode, msg);
    }

    protected void commitProcessFailure(String errorCode, String msg) {
        commitProcess(new ProgressAlarmArg(alarmAction, alarmType, "failure", errorCode, msg));
    }

    /**
     * 记录埋点
     */
    public void commitProcess(AlarmArg arg) {
        // Every commit resets the flag: "commit" sets it and "success" or "failure" clears it, so
        // it reflects only the latest committed status on this instance.
        isInProcess = arg.getStatus().equals("commit");
        mHaloEngine.getAlarmMonitor().commit(arg);
    }


    /**
     * 以eventType作为埋点的action，以组件的tag(为空时取key的前缀)作为埋点的type
     */
    public void buildProcessAction() {
        this.alarmAction = mEvent.getEventType();
        // A null component gives a null type. A key "cart_12" gives type "cart", and a key
        // without "_" is used whole.
        if (mComponent == null) {
            this.alarmType = null;
        } else {
            this.alarmType = TextUtils.isEmpty(mComponent.getTag())
                    ? mComponent.getKey().split("_")[0] : mComponent.getTag();
        }
        // Copied onto the event too, keeping the event's alarm action and type equal to this
        // subscriber's.
        mEvent.setAlarmAction(alarmAction);
        mEvent.setAlarmType(alarmType);
    }

    /**
     * @return 返回当前事件的上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取引擎对象
     *
     * @return 引擎对象
     */
    public HaloEngine getHaloEngine() {
        return mHaloEngine;
    }

    /**
     * 获取数据对象
     *
     * @return 数据对象
     */
    public DMContext getDmContext() {
        return dmContext;
    }


    /**
     * 获取当前事件所属的DMComponent
     *
     * @return 当前事件所属的DMComponent
     */
    public IDMComponent getComponent() {
        return mComponent;
    }

    public DXRuntimeContext getDxRuntimeContext() {
        return dxRuntimeContext;
    }

    /**
     * 根据key值获取DMComponent
     *
     * @param key DMComponent的key值
     */
    public DMComponent getComponent(String key) {
        // Depends on dmContext, which only handleEvent sets; looks the key up in the data model's
        // render component map.
        return dmContext.getRenderComponentMap().get(key);
    }

    /**
     * 开启事件触发频率控制
     */
    protected void enableControlFrequency() {
        // Takes effect from the next handleEvent. The interval still comes from the annotation, 0
        // without one, and with 0 repeats pass as long as the clock does not go backwards.
        this.needControlFrequency = true;
    }

    /**
     * 开启回退
     */
    protected void enableRollback() {
        // Checked in handleEvent, so it applies to events handled after this call.
        this.needRollback = true;
    }

    /*-----------------------  从Event中获取参数的helper方法 -----------------------------*/

    protected <T> T getViewParams(int index) {
        // The four helpers differ only in the extra-data key: "viewParams", "extraParams",
        // "dxParams" and "bizParams".
        return getExtraListData("viewParams", index);
    }

    protected <T> T getExtraParams(int index) {
        return getExtraListData("extraParams", index);
    }

    protected <T> T getDxParams(int index) {
        return getExtraListData("dxParams", index);
    }

    protected <T> T getBizParams(int index) {
        return getExtraListData("bizParams", index);
    }

    /**
     * Returns null before the first event. The cast to T is unchecked, so a mismatched type fails
     * where the caller assigns the result.
     */
    protected <T> T getExtraData(String key) {
        if (mEvent == null) {
            return null;
        }
        return mEvent.getExtraData(key);
    }

    /**
     * 获取指定下标的额外参数,非通用方法
     */
    private <T> T getExtraListData(String key, int index) {
        if (mEvent == null) {
            return null;
        }
        Object object = mEvent.getExtraData(key);
        List listData = null;
        // Accepts either an array or a List under the key; any other value, or none, gives null.
        // Example: "extraParams" holding ["a", "b"] gives "b" for index 1 and null for index 2.
        if (object instanceof Object[]) {
            listData = Arrays.asList((Object[]) object);
        } else if (object instanceof List) {
            listData = (List) object;
        }
        if (listData != null && index < listData.size()) {
            return (T) listData.get(index);
        }
        return null;
    }


    /**
     * 从Event中获取IDMEvent对象
     */
    protected IDMEvent getIDMEvent() {
        if (mEvent == null) {
            return null;
        }
        Object object = mEvent.getEventParams();
        // Returns the event parameters only when they are an IDMEvent; other parameter types, such
        // as a list, give null.
        if (object instanceof IDMEvent) {
            return (IDMEvent) object;
        }
        return null;
    }

    /**
     * 标记当前事件已触发
     */
    public void setActived() {
        IDMEvent idmEvent = getIDMEvent();
        // Fetches the event's JSON object by reflection on the method name and sets "actived" on
        // it; nothing is written when no JSON object comes back.
        JSONObject eventJson = (JSONObject) SuperClassReflectionUtils.invokeMethod(idmEvent, "getEventJson", null, null);
        if (eventJson != null) {
            eventJson.put("actived", true);
        }
    }

    /**
     * 从Event得到该event的组件配置信息
     *
     * @return event的组件配置信息
     */
    protected JSONObject getComponentEventFields() {
        IDMEvent idmEvent = getIDMEvent();
        if (idmEvent == null) {
            return null;
        }
        // Null when there is no IDMEvent or it has no fields, so callers must check for null.
        JSONObject fields = idmEvent.getFields();
        if (fields == null) {
            return null;
        }
        return fields;
    }

    /**
     * 是否是需要请求网络的event
     */
    protected boolean isRequestEvent() {
        JSONObject fields = getComponentEventFields();
        if (fields == null) {
            return false;
        }
        // fastjson's getBooleanValue reads a missing or null "request" as false, so only an
        // explicit true marks a request event.
        if (fields.getBooleanValue("request")) {
            return true;
        }
        return false;
    }


    /**
     * 将数据写回到指定组件的fields中
     *
     * @return true：写回成功
     */
    protected boolean writeDataBackToComponent(IDMComponent iNeedWriteBackComponent, Map<String, ? extends Object> dataMap) {
        try {
            // Entries overwrite same-named keys in the component's fields. The method returns
            // false for a null or empty map or a null component. Any Throwable while writing is
            // swallowed and gives false, and entries put before it stay written.
            if (dataMap != null && !dataMap.isEmpty() && iNeedWriteBackComponent != null) {
                Iterator<? extends Map.Entry<String, ? extends Object>> iterator = dataMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ? extends Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    iNeedWriteBackComponent.getFields().put(key, value);
                }
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }


    /**
     * 数据写回到当前组件
     */
    protected boolean writeDataBackToComponent(Map<String, ? extends Object> dataMap) {
        // Targets mComponent, so it returns false when the current event has no component.
        return writeDataBackToComponent(mComponent, dataMap);
    }


    /**
     * 数据写入到event
     */
    protected boolean writeDataBackToEvent(IDMEvent event, Map<String, ? extends Object> dataMap) {
        if (dataMap != null && !dataMap.isEmpty() && event != null) {
            // Unlike the component variant, exceptions here are not caught; a missing fields
            // object gives false with nothing written.
            JSONObject eventParams = event.getFields();
            if (eventParams == null) {
                return false;
            }
            Iterator<? extends Map.Entry<String, ? extends Object>> iterator = dataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ? extends Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                eventParams.put(key, value);
            }
            return true;
        }
        return false;
    }

    /**
     * 数据写入到当前事件event
     */
    protected boolean writeDataBackToEvent(Map<String, ? extends Object> dataMap) {
        // Writes into the fields of the current event's IDMEvent; returns false when the event
        // parameters are not an IDMEvent.
        return writeDataBackToEvent(getIDMEvent(), dataMap);
    }

    /**
     * 派发下一个事件
     *
     * @param next       事件类型
     * @param dataFields 原始组件数据
     */
    protected void dispatchNextEvent(String next, JSONObject dataFields) {
        this.dispatchNextEvent(next, dataFields, null);
    }

    /**
     * 派发下一个事件
     *
     * @param next        事件类型
     * @param dataFields  原始组件数据
     * @param extraParams 额外参数，类型任意
     */
    protected void dispatchNextEvent(String next, JSONObject dataFields, Object extraParams) {
        // Call only after handleEvent has set mEvent. Sending is skipped silently when there is no
        // engine, component or event handler.
        if (mHaloEngine == null || mEvent.getComponent() == null) {
            return;
        }
        BaseEventHandler handler = mHaloEngine.getEventHandler();
        if (handler == null) {
            return;
        }

        // The new event targets the same component, carries dataFields as its parameters, is
        // marked "fromEvent" and keeps the DX runtime context, which the receiving subscriber
        // reads back in handleEvent.
        BaseEvent event = new BaseEvent(mHaloEngine, mEvent.getComponent())
                .setEventType(next)
                .setEventParams(dataFields)
                .setExtraData("fromEvent", true)
                .setExtraData("DXRuntimeContext", dxRuntimeContext);//supporting pelrito

        //一些用于传递容器中的数据的参数对象
        if (extraParams != null) {
            // Stored under "extraParams", where the receiving subscriber's getExtraParams reads it
            // by index if it is an array or a List.
            event.setExtraData("extraParams", extraParams);
        }
        handler.dispatchEvent(event);
    }


    public void onHandleGlobalMsg(HashMap<String, Object> msg) {

    }

    /**
     * 事件触发后的处理逻辑
     *
     * @param event 当前事件实例
     */
    protected abstract void onHandleEvent(BaseEvent event);


    /**
     * Builder that creates subscribers of the class given to setClazz.
     */
    public static class BaseBuilder implements ISubscriberBuilder {
        Class<? extends BaseSubscriber> clazz;

        public void setClazz(Class<? extends BaseSubscriber> clazz) {
            this.clazz = clazz;
        }

        @Override
        public BaseSubscriber build() {
            try {
                // Uses the public no-argument constructor, so each build gives a new instance that
                // reads its own annotation. Any failure, such as no class set, no such constructor
                // or an abstract class, gives null.
                return clazz.getConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
