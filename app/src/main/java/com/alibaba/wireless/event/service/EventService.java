/*
 * A lazily created singleton that hands an event, an action and a params string to
 * PluginManager2.callPluginMethod. It turns the PluginParams reply into an EventResult for the
 * caller's IEventCallback. The public methods and both anonymous callback methods check their own
 * $surgeonFlag before running their body.
 */
package com.alibaba.wireless.event.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import app.plugin3.PluginManager2;
import plugin.request.PluginParams;

public class EventService {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Written only inside getInstance, under the class lock.
     */
    private static EventService sInstance;

    private EventService() {
    }

    public static EventService getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (EventService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The outer test skips the lock once the instance exists. The inner test, under the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (EventService.class) {
                if (sInstance == null) {
                    sInstance = new EventService();
                }
            }
        }
        return sInstance;
    }

    @Deprecated
    public void callEvent(Context context, String event, String action, String params, final IEventCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, event, action, params, callback});
        } else if (TextUtils.isEmpty(event) || TextUtils.isEmpty(action)) {
        } else {
            // Reached only when event and action are both non-empty. Otherwise callEvent returns
            // without touching the callback, so callers get no notice of the missing input.
            PluginManager2.getInstance().callPluginMethod(context, event, action, params, new IPluginCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void callFailed(PluginParams pluginParams) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "2")) {
                        surgeon2.surgeon$dispatch("2", new Object[]{this, pluginParams});
                    } else if (callback == null) {
                    } else {
                        // success is copied from hasValues, not from which callback ran, so a
                        // failure that carries values is still reported with success true.
                        EventResult result = new EventResult();
                        result.setSuccess(pluginParams.hasValues);
                        result.setData(pluginParams.values);
                        callback.callFailed(result);
                    }
                }

                @Override
                public void callSuccess(PluginParams pluginParams) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, pluginParams});
                    } else if (callback == null) {
                    } else {
                        // Uses the same conversion as callFailed. A null callback, tested just
                        // above, means the reply is dropped.
                        EventResult result = new EventResult();
                        result.setSuccess(pluginParams.hasValues);
                        result.setData(pluginParams.values);
                        callback.callSuccess(result);
                    }
                }
            });
        }
    }
}
