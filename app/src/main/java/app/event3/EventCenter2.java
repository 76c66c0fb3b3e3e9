/*
 * Keeps a registry of event handlers keyed by event name, mapping each name to a copy-on-write set
 * so a handler is held at most once per name. Registering adds a handler to its name's set,
 * creating the set on first use. Unregistering removes the handler from every name's set, and
 * release empties the map. sendEvent delivers nothing.
 */
package app.event3;

import android.text.TextUtils;

import com.alibaba.mibezo.event.Event;
import com.alibaba.mibezo.event.IEventCenter;
import com.alibaba.mibezo.event.IEventHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventCenter2 implements IEventCenter {
    public static volatile EventCenter2 instance;
    /**
     * Concurrent map of copy-on-write sets, so handlers can be added or removed while another
     * thread iterates a set.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArraySet<IEventHandler>> handlersByEvent = new ConcurrentHashMap<>();

    @Override
    public final void registerEventHandler(String eventName, IEventHandler handler) {
        // Null or empty names and null handlers are ignored without error.
        if (TextUtils.isEmpty(eventName))
            return;
        if (handler == null)
            return;
        if (!this.handlersByEvent.containsKey(eventName)) {
            CopyOnWriteArraySet handlerSet = new CopyOnWriteArraySet();
            handlerSet.add(handler);
            this.handlersByEvent.put(eventName, handlerSet);
        } else
            this.handlersByEvent.get(eventName).add(handler);
    }

    @Override
    public final void unregisterEventHandler(IEventHandler handler) {
        if (handler == null)
            return;
        // A set that becomes empty stays in the map under its name.
        for (CopyOnWriteArraySet<IEventHandler> handlers : this.handlersByEvent.values())
            handlers.remove(handler);
    }

    /** Drops every registered handler (the owner is going away). */
    public final void release() {
        this.handlersByEvent.clear();
    }

    // Events are not dispatched by this center.
    @Override
    public final void sendEvent(Event event) {
    }
}
