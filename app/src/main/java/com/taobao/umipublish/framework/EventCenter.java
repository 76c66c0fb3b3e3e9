/*
 * Keeps a list of listeners and delivers string-typed events with an OnionParam to each of them
 * synchronously. getInstance returns one lazily created shared instance, though the public
 * constructor also allows separate ones.
 */
package com.taobao.umipublish.framework;

import java.util.ArrayList;
import java.util.List;

public class EventCenter {

    public interface IEventListener {
        void onReceiveEvent(String type, OnionParam param);
    }

    private List<IEventListener> mEventListeners;

    public static EventCenter getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final EventCenter INSTANCE = new EventCenter();
    }

    public EventCenter() {
        mEventListeners = new ArrayList<>();
    }

    public synchronized void addEventListener(IEventListener eventListener) {
        mEventListeners.add(eventListener);
    }

    public synchronized void removeEventListener(IEventListener eventListener) {
        mEventListeners.remove(eventListener);
    }

    /**
     * Listeners run in registration order on the calling thread while the lock is held; a listener
     * registered twice receives the event twice.
     */
    public synchronized void sendEventSync(String type, OnionParam param) {
        for (IEventListener eventListener : mEventListeners) {
            eventListener.onReceiveEvent(type, param);
        }
    }
}
