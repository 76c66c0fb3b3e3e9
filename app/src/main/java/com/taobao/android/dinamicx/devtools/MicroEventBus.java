/*
 * Provides an in-process event bus on LocalBroadcastManager using a single fixed action.
 * sendMicroEvent writes the event name into an intent and lets an EventPackHandler add the
 * payload. Each bus instance registers one EventReceiver, which finds listeners by that name and
 * rebuilds the event through a chain of unpack handlers. Listeners and unpack handlers must be
 * added to an instance, and destroy must be called to unregister its receiver.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Micro Event Bus
 * local broadcast
 */
public class MicroEventBus {

    /**
     * Intent extra key carrying the event name that the receiver uses to pick listeners.
     */
    private static final String EVENT_NAME = "event_name";
    /**
     * Used both as the registered filter action and the sent action, so every bus instance in the
     * process receives every event.
     */
    private static final String DEFAULT_INTENT_FILTER = "intent_micro_event_bus";
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Keyed by event name. The receiver is bound to this same map object, so listeners added after
     * construction are seen.
     */
    private Map<String, List<OnReceivedMicroEventListener>> mEventListeners = new HashMap<>();
    private EventReceiver mReceiver;
    /**
     * Final and not nulled in destroy. It is only emptied, so any still-queued unpack finds no
     * handler and yields null.
     */
    private final DelegateEventUnPackHandler mEventUnPackHandler;

    private MicroEventBus(Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        final IntentFilter filter = new IntentFilter(DEFAULT_INTENT_FILTER);
        mEventUnPackHandler = new DelegateEventUnPackHandler();
        mReceiver = new EventReceiver(mEventUnPackHandler);

        mReceiver.bind(mEventListeners);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    public static MicroEventBus createInstance(Context context) {
        return new MicroEventBus(context);
    }

    /**
     * Safe to call twice: the first call nulls mReceiver, so a second call returns at the guard.
     */
    public void destroy() {
        if (mReceiver == null || mLocalBroadcastManager == null) {
            return;
        }
        if (mEventListeners != null) {
            mEventListeners.clear();
        }
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        mLocalBroadcastManager = null;
        mReceiver = null;
        mEventUnPackHandler.clear();
    }

    /**
     * Static, so it needs no bus instance. Any registered instance in the process receives the
     * broadcast, and delivery is asynchronous on the main thread.
     */
    public static <T> void sendMicroEvent(Context context, MicroEvent<T> event, EventPackHandler<T> packHandler) {
        final Intent intent = new Intent(DEFAULT_INTENT_FILTER);
        intent.putExtra(EVENT_NAME, event.name);
        packHandler.pack(event, intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void addEventUnPackHandler(EventUnPackHandler unPackHandler) {
        if (unPackHandler != null) {
            mEventUnPackHandler.addHandler(unPackHandler);
        }
    }

    /**
     * Null listeners and empty names are ignored. The same listener may be added twice and is then
     * called twice per event.
     */
    public void addOnReceivedMicroEventListener(String eventName, OnReceivedMicroEventListener listener) {
        if (listener == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        List<OnReceivedMicroEventListener> listeners = mEventListeners.get(eventName);
        if (listeners == null) {
            listeners = new LinkedList<>();
            mEventListeners.put(eventName, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes only the first occurrence and reports whether anything was removed.
     */
    public boolean removeOnReceivedMicroEventListener(String eventName, OnReceivedMicroEventListener listener) {
        if (TextUtils.isEmpty(eventName) || mEventListeners == null) {
            return false;
        }
        List<OnReceivedMicroEventListener> listeners = mEventListeners.get(eventName);
        if (listeners != null) {
            return listeners.remove(listener);
        }
        return false;
    }

    public interface OnReceivedMicroEventListener {

        void onReceivedMicroEvent(MicroEvent event);
    }

    public static class MicroEvent<T> {
        public String name;
        public T event;
    }

    public interface EventPackHandler<T> {

        void pack(MicroEvent<T> event, Intent intent);

    }

    public interface EventUnPackHandler<T> {
        /**
         * @param name  event name, specified by broadcast intent
         * @param intent broadcast's intent
         * @return create by yourself
         */
        MicroEvent<T> unpack(String name, Intent intent);
    }

    /**
     * Bridges broadcasts to listeners. It does nothing until bind supplies the listener map.
     */
    static class EventReceiver extends BroadcastReceiver {

        private Map<String, List<OnReceivedMicroEventListener>> mListeners;
        private final EventUnPackHandler mEventUnPackHandler;

        EventReceiver(EventUnPackHandler eventUnPackHandler) {
            mEventUnPackHandler = eventUnPackHandler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null || !intent.getAction().equals(DEFAULT_INTENT_FILTER)) {
                // validate error
                return;
            }
            if (mListeners == null) {
                // no listener bound
                return;
            }
            final String eventName = intent.getStringExtra(EVENT_NAME);
            if (TextUtils.isEmpty(eventName)) {
                // no event name
                return;
            }
            List<OnReceivedMicroEventListener> listeners = mListeners.get(eventName);
            if (listeners == null) {
                // no listener for this event
                return;
            }
            // Unpacking is repeated for each listener, so each one may receive its own event
            // object. A null result skips only that listener.
            for (OnReceivedMicroEventListener each : listeners) {
                final MicroEvent microEvent = resolveEvent(eventName, intent);
                if (microEvent != null) {
                    each.onReceivedMicroEvent(microEvent);
                }
            }
        }

        private MicroEvent resolveEvent(String name, Intent intent) {
            if (mEventUnPackHandler != null) {
                MicroEvent resolvedEvent = mEventUnPackHandler.unpack(name, intent);
                if (resolvedEvent == null) {
                    return null;
                }
                // The name always comes from the intent extra, overriding whatever the unpack
                // handler set.
                resolvedEvent.name = name;
                return resolvedEvent;
            } else {
                return null;
            }
        }

        void bind(Map<String, List<OnReceivedMicroEventListener>> listeners) {
            mListeners = listeners;
        }
    }

    /**
     * Handlers are tried in the order they were added, and the first non-null event wins. With no
     * handlers, it returns null and no listener is called.
     */
    static class DelegateEventUnPackHandler implements EventUnPackHandler {

        private final List<EventUnPackHandler> mEventUnPackHandlers = new LinkedList<>();

        void addHandler(EventUnPackHandler handler) {
            mEventUnPackHandlers.add(handler);
        }

        void clear() {
            mEventUnPackHandlers.clear();
        }

        @Override
        public MicroEvent unpack(String name, Intent intent) {
            for (EventUnPackHandler handler : mEventUnPackHandlers) {
                final MicroEvent event = handler.unpack(name, intent);
                if (event != null) {
                    return event;
                }
            }
            return null;
        }

    }

}
