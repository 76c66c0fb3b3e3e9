/*
 * Routes DinamicX view events to event-chain subscribers. setup must run first: it stores the
 * engine and registers the built-in event types plus any that the ability module supplies, each as
 * a builder keyed by event type. onReceiveEvent reads the event type from the DX arguments and
 * maps it through the component's own event list when one exists. It hands each resulting
 * BaseEvent to dispatchEvent, which builds one subscriber per builder and component on first use
 * and then reuses it. dispatchGlobalMsg sends a data map to the subscribers that have already been
 * built.
 */
package com.alibaba.android.halo.base.event.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.event.subscribers.AsyncSubscriber;
import com.alibaba.android.halo.base.event.subscribers.ClosePopupWindowSubscriber;
import com.alibaba.android.halo.base.event.subscribers.HideComponentSubscriber;
import com.alibaba.android.halo.base.event.subscribers.OpenPopupWindowSubscriber;
import com.alibaba.android.halo.base.event.subscribers.OpenUrlResultSubscriber;
import com.alibaba.android.halo.base.event.subscribers.OpenUrlSubscriber;
import com.alibaba.android.halo.base.event.subscribers.RefreshSubscriber;
import com.alibaba.android.halo.base.event.subscribers.ShowComponentSubscriber;
import com.alibaba.android.halo.base.event.subscribers.SubmitSubscriber;
import com.alibaba.android.halo.base.event.subscribers.UserTrackSubscriber;
import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础事件处理器，职责包括以下：
 * 1. 初始化时：注册EventChain订阅者（BaseSubscriber）
 * 2. 运行时：按事件类型和组件标识，将BaseEvent事件分发到对应的Subscriber实例
 */
public class BaseEventHandler implements IEventHandler {
    public static final int PELRITO_3_CUSTOM_INPUT_KEY = R.id.dinamic_x_3_view_params_key;
    public static final String KEY_VIEW_PARAMS = "viewParams";
    public static final String KEY_FROM_EVENT = "fromEvent";
    public static final String KEY_DX_PARAMS = "dxParams";
    /**
     * 业务透传的参数
     */
    public static final String KEY_BIZ_PARAMS = "bizParams";
    /**
     * 保存EventChain中单条 event.fields 字段信息
     */
    public static final String KEY_EXTRA_PARAMS = "extraParams";
    private static final String TAG = "BaseEventHandler";

    protected HaloEngine haloEngine;
    protected Context context;
    /**
     * 事件列表
     */
    private final HashMap<String, ISubscriberBuilder> eventBuilders = new HashMap<>();
    /**
     * 事件订阅者实例map
     * 1. map1的key，代表eventType对应的builder
     * 2. map2的key，表示组件唯一标识
     */
    private HashMap<ISubscriberBuilder, HashMap<String, BaseSubscriber>> subscriberInstance = new HashMap<>();

    /**
     * The engine is stored before init because every registration passes it to the ability
     * register reflectively.
     */
    public final void setup(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
        this.context = haloEngine.getContext();
        init();
    }

    private void init() {
        // 注册当前BaseEventHandler默认的订阅者
        registerEventSubscriber("submit", SubmitSubscriber.class);
        registerEventSubscriber("hideComponent", HideComponentSubscriber.class);
        registerEventSubscriber("showComponent", ShowComponentSubscriber.class);
        registerEventSubscriber("async", AsyncSubscriber.class);
        registerEventSubscriber("refresh", RefreshSubscriber.class);
        registerEventSubscriber("openPopupWindow", OpenPopupWindowSubscriber.class);
        registerEventSubscriber("closePopupWindow", ClosePopupWindowSubscriber.class);
        registerEventSubscriber("userTrack", UserTrackSubscriber.class);
        registerEventSubscriber("openUrl", OpenUrlSubscriber.class);
        registerEventSubscriber("openUrlResult", OpenUrlResultSubscriber.class);

        // The ability module is looked up by name at runtime; when it is absent, the exception is
        // printed and only the defaults above stay registered. Its entries are registered after
        // the defaults, so for an event type they share, the ability's class wins.
        try {
            // 获取halo-ability注册的内置事件
            Class<?> clazz = Class.forName("com.alibaba.android.halo.ability.AbilityRegister");
            Method method = clazz.getMethod("getHaloBaseAbilities");
            Map<String, Class<? extends BaseSubscriber>> abilityMap = (Map<String, Class<? extends BaseSubscriber>>) method.invoke(null);
            for (Map.Entry<String, Class<? extends BaseSubscriber>> entry : abilityMap.entrySet()) {
                registerEventSubscriber(entry.getKey(), entry.getValue());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册BaseEventSubscriber
     */
    @Override
    public <T extends Class<? extends BaseSubscriber>> void registerEventSubscriber(String eventType, T t) {
        if (TextUtils.isEmpty(eventType) || t == null) {
            return;
        }

        // An empty type or a null class is ignored; otherwise the class is wrapped in a
        // BaseBuilder so that both overloads share one path.
        BaseSubscriber.BaseBuilder baseBuilder = new BaseSubscriber.BaseBuilder();
        baseBuilder.setClazz(t);
        registerEventSubscriber(eventType, baseBuilder);
    }

    /**
     * 注册BaseEventSubscriber
     */
    @Override
    public void registerEventSubscriber(String eventType, ISubscriberBuilder builder) {
        if (TextUtils.isEmpty(eventType) || builder == null) {
            return;
        }

        // Stored before the reflective call, so the type stays dispatchable even when the ability
        // module is missing. build() is called here once for the ability register, separately from
        // the per-component builds in dispatchEvent.
        eventBuilders.put(eventType, builder);
        try {
            // 注册Ability事件
            Class<?> clazz = Class.forName("com.alibaba.android.halo.ability.AbilityRegister");
            Method method = clazz.getMethod("registerEventChainSubscriber", HaloEngine.class, BaseSubscriber.class);
            method.invoke(null, haloEngine, builder.build());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dx事件接收
     *
     * @param rootModel Dx事件触发的时候，所绑定的数据或者说是触发的当前dx布局
     */
    public void onReceiveEvent(DXEvent event, DXRuntimeContext context, Object arg, UltronComponentModel rootModel, ArrayList viewCfg) {
        // 这里，主要是先取出来 当前的eventType 标志
        String eventTypePrefix = null;
        // The DX argument may be a List, an array or a single value, and its first element must be
        // a String naming the event type. For example, ["openUrl", x] gives the prefix "openUrl".
        // An empty array gives null, and an empty list stays a List, so both cases return below.
        Object firstArg = arg;
        if (arg instanceof List) {
            if (!((List) arg).isEmpty()) {
                firstArg = ((List) arg).get(0);
            }
        } else if (arg instanceof Object[]) {
            Object[] array = (Object[]) arg;
            if (array.length > 0) {
                firstArg = array[0];
            } else {
                firstArg = null;
            }
        }
        if (firstArg instanceof String) {
            eventTypePrefix = (String) firstArg;
        }
        if (!(firstArg instanceof String)) {
            return;
        }
        try {
            IDMComponent component = rootModel.getData();

            int status = component.getStatus();
            UnifyLog.e(TAG, "onReceiveEvent", "component"
                    , component.getType(), component.getTag(), "status:", String.valueOf(status));
            // 状态为1的组件不响应点击事件
            if (status == 1) {
                HaloLog.e("事件分发", "该组件不可响应点击");

                return;
            }

            // A missing event map, or no entry for the prefix, selects the fallback below; a
            // present entry selects the loop.
            List<IDMEvent> idmEvents = component.getEventMap() != null ? component.getEventMap().get(eventTypePrefix) : null;
            if (idmEvents == null) {
                // 未找到奥创事件，直接以Dx事件参数作为eventType分发
                BaseEvent baseEvent = new BaseEvent(haloEngine, rootModel.getData());
                // Here the raw DX argument fills both extraParams and dxParams, and fromEvent is
                // left unset, unlike in the loop below.
                baseEvent.setEventType(String.valueOf(eventTypePrefix))
                        .setExtraData(KEY_VIEW_PARAMS, viewCfg)
                        .setExtraData("DXEvent", event)
                        .setExtraData(KEY_EXTRA_PARAMS, arg)
                        .setExtraData(KEY_DX_PARAMS, arg)
                        .setEventParams(null)
                        .setTriggerArea(String.valueOf(eventTypePrefix));

                // With a runtime context, its user context must be a HaloDXUserContext. bizParams
                // is read from its params map and is null when that key was never put.
                if (context != null) {
                    baseEvent.setExtraData("DXRuntimeContext", context)
                            .setExtraData(
                                    KEY_BIZ_PARAMS,
                                    ((HaloDXUserContext) context.getDxUserContext()).getParams().get(KEY_BIZ_PARAMS)
                            );
                }

                dispatchEvent(baseEvent);
                HaloLog.i("事件分发", "未找到奥创事件，通过Dx事件的首字符：" + eventTypePrefix.toString() + "分发");
                return;
            }

            // Each usable entry becomes its own event in list order, typed by the entry and
            // carrying the entry's fields, while the trigger area stays the DX prefix. For
            // example, prefix "click" with entries openUrl and userTrack dispatches two events.
            for (int i = 0; i < idmEvents.size(); i++) {
                IDMEvent idmEvent = idmEvents.get(i);
                if (idmEvent == null) {
                    continue;
                }

                String eventTypeSuffix = idmEvent.getType();
                if (TextUtils.isEmpty(eventTypeSuffix)) {
                    continue;
                }

                BaseEvent baseEvent = new BaseEvent(haloEngine, rootModel.getData());
                baseEvent.setEventType(eventTypeSuffix)
                        .setExtraData(KEY_VIEW_PARAMS, viewCfg)
                        .setExtraData(KEY_EXTRA_PARAMS, idmEvent.getFields())
                        .setExtraData(KEY_FROM_EVENT, true)
                        .setExtraData("DXEvent", event)
                        .setExtraData(KEY_DX_PARAMS, arg)
                        .setEventParams(idmEvent)
                        .setTriggerArea(String.valueOf(eventTypePrefix));

                if (context != null) {
                    baseEvent.setExtraData("DXRuntimeContext", context)
                            .setExtraData(
                                    KEY_BIZ_PARAMS,
                                    ((HaloDXUserContext) context.getDxUserContext()).getParams().get(KEY_BIZ_PARAMS)
                            );
                }
                dispatchEvent(baseEvent);
                HaloLog.i("事件分发", "通过奥创事件的eventType：" + eventTypeSuffix + "分发");
            }
        } catch (Exception e) {
            // An exception, such as a failed cast, stops the remaining entries; events that were
            // already dispatched are not undone.
            HaloLog.e("事件分发", "事件分发异常" + e.getMessage());
        }
    }

    /**
     * Dx事件关联的BaseEvent事件分发
     */
    @Override
    public void dispatchEvent(BaseEvent event) {
        String type = event.getEventType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 获取component的标识
        String instanceKey = event.getComponent().getKey();
        if (TextUtils.isEmpty(instanceKey)) {
            instanceKey = event.getComponent().getType();
        }

        ISubscriberBuilder builder = eventBuilders.get(type);
        // An event type with no registered builder is dropped without any report.
        if (builder == null) {
            return;
        }
        HashMap<String, BaseSubscriber> insanceMap = subscriberInstance.get(builder);
        if (insanceMap == null) {
            insanceMap = new HashMap<>();
        }
        // 在需要的时候，才实例化Subscriber
        if (!insanceMap.containsKey(instanceKey)) {
            try {
                insanceMap.put(instanceKey, builder.build());
            } catch (Exception e) {
                // A failed build is reported and nothing is stored, so the next event for this
                // component tries again.
                haloEngine.getAlarmMonitor().commitException(e);
            }
        }

        BaseSubscriber subscriber = insanceMap.get(instanceKey);
        if (subscriber != null) {
            // A newly created map is stored in subscriberInstance only once it holds a subscriber.
            subscriberInstance.put(builder, insanceMap);
            subscriber.handleEvent(event);
        }
    }

    /**
     * 全局透传分发
     */
    @Override
    public void dispatchGlobalMsg(HashMap<String, Object> dataMap) {
        // The overload returns early for types with no built subscribers, so only components that
        // have already received an event get the message.
        for (Map.Entry<String, ISubscriberBuilder> entry : eventBuilders.entrySet()) {
            dispatchGlobalMsg(entry.getKey(), dataMap);
        }
    }

    /**
     * 全局透传分发
     */
    @Override
    public void dispatchGlobalMsg(String eventType, HashMap<String, Object> dataMap) {
        ISubscriberBuilder builder = eventBuilders.get(eventType);
        if (builder == null) {
            return;
        }
        HashMap<String, BaseSubscriber> insanceMap = subscriberInstance.get(builder);
        if (insanceMap == null) {
            return;
        }

        Set<Map.Entry<String, BaseSubscriber>> entries = insanceMap.entrySet();
        Iterator<Map.Entry<String, BaseSubscriber>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, BaseSubscriber> entry = iterator.next();
            BaseSubscriber subscriber = entry.getValue();
            // Every component's subscriber for this type receives the same map object.
            subscriber.onHandleGlobalMsg(dataMap);
        }
    }
}
