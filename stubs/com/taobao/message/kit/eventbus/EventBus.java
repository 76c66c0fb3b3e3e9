// Stand-in for the message SDK class com.taobao.message.kit.eventbus.EventBus (outside code, not in the tree):
// a small event bus: register/unregister subscribers, post delivers an event to each registered subscriber's
// @Subscribe methods whose one parameter takes it (ThreadMode.MAIN on the main thread, otherwise on the posting thread).
package com.taobao.message.kit.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() { return DEFAULT; }

    public boolean isRegistered(Object p0) { return subscribers.contains(p0); }

    public void register(Object p0) {
        if (p0 != null && !subscribers.contains(p0)) {
            subscribers.add(p0);
        }
    }

    public void unregister(Object p0) { subscribers.remove(p0); }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        for (final Object subscriber : subscribers) {
            for (final Method m : subscriber.getClass().getMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (s.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
