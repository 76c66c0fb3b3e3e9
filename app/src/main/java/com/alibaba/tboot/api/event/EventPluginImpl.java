/*
 * Bridges the event center to plugin callers: sendEvent wraps a name and a params string into an
 * Event and posts it, while registerEventHandler subscribes a callback that receives matching
 * events on an async thread. Handlers created here are kept by event name, so each name can be
 * registered once per plugin instance and all of them can be unregistered from the event center in
 * onDestroy. The two synchronized methods guard that map.
 */
package com.alibaba.tboot.api.event;

import android.text.TextUtils;

import com.alibaba.tboot.event.Event;
import com.alibaba.tboot.event.EventCenter;
import com.alibaba.tboot.event.ExecuteThread;
import com.alibaba.tboot.event.IEventHandler;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 事件Bridge
 */
public class EventPluginImpl implements IPlugin {

    public final static String NAME = "Event";

    /**
     * Holds the handlers this instance registered with the event center, keyed by event name, so
     * onDestroy can unregister them.
     */
    private Map<String, IEventHandler> eventHandlers = new HashMap<>();

    @Action(action = "sendEvent", runOnUiThread = false)
    public void sendEvent(@Param(value = "eventName") String eventName, @Param(value = "params") String params,
                          @CallbackParam IPluginCallback callback) {
        Event event = new Event();
        event.eventName = eventName;
        event.params = params;
        EventCenter.getInstance().sendEvent(event);
        // Success is reported right after posting, without waiting for any handler to run.
        PluginCallBackUtil.callSuccess(callback);
    }

    @Action(action = "registerEventHandler", runOnUiThread = false)
    public synchronized void registerEventHandler(@Param(value = "eventName") final String eventName,
                                     @CallbackParam final IPluginCallback callback) {
        if (TextUtils.isEmpty(eventName)) {
            PluginCallBackUtil.callFailed(callback, "event name empty");
            return;
        }
        // A second registration of the same name on this instance fails instead of replacing the
        // first handler.
        if (eventHandlers.get(eventName) != null) {
            PluginCallBackUtil.callFailed(callback, "duplicate register same event");
            return;
        }

        IEventHandler eventHandler = new IEventHandler() {
            @Override
            public void handlerEvent(Event event) {
                // The name is checked again inside the handler, so only events whose name equals
                // the registered one reach the callback.
                if (event.eventName.equals(eventName)) {
                    EventPluginResult result = new EventPluginResult();
                    // The result carries the handler itself alongside the event name and params.
                    result.eventHandler = this;
                    result.addData("eventName", event.eventName);
                    result.addData("params", event.params);
                    PluginCallBackUtil.callSuccess(callback, result);
                }
            }

            @Override
            public ExecuteThread getExecuteThread() {
                return ExecuteThread.ASYNC;
            }
        };
        // The caller first gets a plain success here; each later matching event calls the same
        // callback again, this time with a result.
        EventCenter.getInstance().registerEventHandler(eventName, eventHandler);
        eventHandlers.put(eventName, eventHandler);
        PluginCallBackUtil.callSuccess(callback);
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_BRIDGE;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public synchronized void onDestroy() {
        Iterator<IEventHandler> iterator = eventHandlers.values().iterator();
        while (iterator.hasNext()) {
            IEventHandler eventHandler = iterator.next();
            if (eventHandler != null) {
                EventCenter.getInstance().unregisterEventHandler(eventHandler);
            }
        }
        // Clearing the map after unregistering lets the same names be registered again on this
        // instance.
        eventHandlers.clear();
    }
}
