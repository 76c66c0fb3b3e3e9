/*
 * Keeps an in-memory list of event listeners and hands each posted event to them on the calling
 * thread, in list order. The list is created by e.e() on the first add, so posting or removing
 * before any add does nothing.
 */
package com.taobao.message.launcher.provider;

import android.taobao.windvane.jsbridge.api.e;

import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

import java.util.List;

public class BcEventServiceImpl implements BcEventService {

    private List<EventListener> eventListenerList;

    @Override
    public void addEventListener(EventListener eventListener) {
        // Creation is deferred to the first registration, and there is no lock around this check.
        if (eventListenerList == null) {
            eventListenerList = e.e();
        }
        eventListenerList.add(eventListener);
    }

    @Override
    public void postEvent(Event event) {
        if (eventListenerList != null) {
            // Listeners run synchronously, so a listener that throws stops delivery to the ones
            // after it and passes the exception to the poster.
            for (EventListener listener : eventListenerList) {
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        if (eventListenerList != null) {
            eventListenerList.remove(eventListener);
        }
    }
}
