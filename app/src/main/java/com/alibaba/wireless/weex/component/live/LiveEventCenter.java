package com.alibaba.wireless.weex.component.live;

import java.util.ArrayList;

//通知所有的live card
public class LiveEventCenter {


    /**
     * Plain ArrayList used without locking; register, inform and remove are expected on one
     * thread.
     */
    ArrayList<EventCallback> mEventCallbacks = new ArrayList<EventCallback>();

    private static LiveEventCenter mInstance;

    private LiveEventCenter() {

    }

    /**
     * Lazy creation without synchronization; two threads calling this at first use could each
     * build an instance.
     */
    public static LiveEventCenter getInstance() {
        if (mInstance == null) {
            mInstance = new LiveEventCenter();
        }
        return mInstance;
    }

    /**
     * Each call adds a new entry, so registering the same listener twice delivers every event to
     * it twice.
     */
    public void registeEventListener(int eventType, EventListener listener) {
        if (listener != null && mEventCallbacks != null) {
            EventCallback cb = new EventCallback();
            cb.listener = listener;
            cb.eventType = eventType;
            mEventCallbacks.add(cb);
        }

    }

    /**
     * @param eventType 通知的是那种类型的事件
     */
    public void informListenersOnCardEvent(int eventType) {
        if (mEventCallbacks == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback item = mEventCallbacks.get(i);
            // A listener fires when any of its flag bits overlap the notified type; the event
            // carries the full notified value, not just the overlap.
            if (item != null && (item.eventType & eventType) != 0 && item.listener != null) {
                item.listener.onLiveCardEvent(new LiveEvent(eventType));
            }
        }
    }

    //去除listener 某一类型的事件
    public void removeEventListener(int eventType) {
        if (mEventCallbacks == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback item = mEventCallbacks.get(i);

            if (item != null && (item.eventType & eventType) != 0 && item.listener != null) {
                // Clears only the given bits; the entry stays registered until none of its bits
                // remain.
                item.eventType &= ~eventType;
                if (item.eventType == 0) {
                    // Removing while iterating by index shifts the next entry into slot i, so
                    // the index is stepped back to visit it.
                    mEventCallbacks.remove(item);
                    i--;
                }
            }

        }
    }

    //去除listener
    public void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < mEventCallbacks.size(); i++) {
            EventCallback item = mEventCallbacks.get(i);

            if (item != null && item.listener == listener) {
                // Same index shift as above: the index is stepped back so an adjacent entry
                // holding the same listener is also visited.
                mEventCallbacks.remove(item);
                i--;
            }

        }
    }

    public interface EventListener {
        //回调的是一个枚举值 代表不同的事件类型 如 通知播放 通知停掉
        void onLiveCardEvent(LiveEvent event);
    }

    class EventCallback {
        EventListener listener;
        int eventType;
    }

}
