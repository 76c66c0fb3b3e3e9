/*
 * Keeps a list of event listeners and hands each posted event to every registered listener in
 * registration order, on the posting thread.
 */
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

import java.util.ArrayList;
import java.util.List;

public class CommandServiceImpl implements CommandService {


    /**
     * Guarded by this object's lock; the same listener added twice is notified twice per event,
     * and remove drops only one occurrence.
     */
    private List<EventListener> eventListeners = new ArrayList<>();

    @Override
    synchronized public void addEventListener(EventListener eventListener) {
        if(eventListener != null){
            eventListeners.add(eventListener);
        }
    }

    @Override
    synchronized public void removeEventListener(EventListener eventListener) {
        if(eventListener != null){
            eventListeners.remove(eventListener);
        }
    }

    @Override
    synchronized public void postEvent(Event event) {
        // Runs while holding the lock, so concurrent posts and listener changes are serialized.
        for(EventListener eventListener:eventListeners){
            eventListener.onEvent(event);
        }
    }
}
