/*
 * Keeps a process-wide list of listeners, each paired with a bit mask of LiveEvent types, and
 * calls every listener whose mask shares at least one bit with a broadcast type. Removal works
 * either by clearing bits from all masks or by dropping every entry for one listener.
 */
package com.alibaba.wireless.launch.weex.live;

import java.util.ArrayList;

public class LiveEventCenter {
    private static LiveEventCenter mInstance;

    public interface EventListener {
        void onLiveCardEvent(LiveEvent event);
    }

    class EventCallback {
        int eventType;
        EventListener listener;
    }

    ArrayList<EventCallback> mEventCallbacks = new ArrayList<EventCallback>();

    private LiveEventCenter()
    {
    }

    public static LiveEventCenter getInstance()
    {
        if (mInstance == null) {
            mInstance = new LiveEventCenter();
        }
        return mInstance;
    }

    public void registeEventListener(int eventType, EventListener listener)
    {
        if (listener == null || mEventCallbacks == null) {
            return;
        }
        // Duplicates are not checked, so registering the same listener twice makes it receive each
        // matching event twice.
        EventCallback eventCallback = new EventCallback();
        eventCallback.listener = listener;
        eventCallback.eventType = eventType;

        mEventCallbacks.add(eventCallback);
    }

    public void informListenersOnCardEvent(int eventType)
    {
        if (mEventCallbacks == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback eventCallback = mEventCallbacks.get(i);
            // Each matching listener gets its own LiveEvent carrying the full broadcast type, not
            // just the overlapping bits.
            if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventCallback.listener != null) {
                eventCallback.listener.onLiveCardEvent(new LiveEvent(eventType));
            }
        }
    }

    public void removeEventListener(int eventType)
    {
        if (mEventCallbacks == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback eventCallback = mEventCallbacks.get(i);
            if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventCallback.listener != null) {
                // remove event
                eventCallback.eventType &= ~eventType;
                // remove listener
                if (eventCallback.eventType == 0) {
                    // Stepping i back keeps the loop on the element that shifted into the removed
                    // slot. For example, removing START|ALL_STOP from an entry masked 0x1F leaves
                    // 0 and drops it, while an entry masked 0x21 keeps 0x20.
                    mEventCallbacks.remove(eventCallback);
                    i--;
                }
            }
        }
    }

    public void removeListener(EventListener listener)
    {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback eventCallback = mEventCallbacks.get(i);
            // Matches by reference, so every entry for this listener is removed whatever its mask.
            if (eventCallback != null && eventCallback.listener == listener) {
                // remove listener
                mEventCallbacks.remove(eventCallback);
                i--;
            }
        }
    }

}
