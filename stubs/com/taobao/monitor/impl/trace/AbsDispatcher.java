// Stand-in for the APM SDK class AbsDispatcher: the base of the event dispatchers; keeps the
// registered listeners and hands each of them to a ListenerCaller in foreach.
package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsDispatcher<T> implements IDispatcher {
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    protected final void foreach(ListenerCaller<T> caller) {
        for (T listener : listeners) {
            caller.callListener(listener);
        }
    }

    protected interface ListenerCaller<T> {
        void callListener(T listener);
    }
}
