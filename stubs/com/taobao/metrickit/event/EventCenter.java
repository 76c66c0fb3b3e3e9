// Stand-in for the metric-kit SDK class EventCenter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import android.util.Log;

public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    /** The shared event center's accessor (named b where the app uses it). */
    public static final Companion b = new Companion();

    public static final class Companion {
        /** The shared event center; the marker only tags the caller. */
        public EventCenter d(Object marker) {
            return INSTANCE;
        }

        /** The shared event center's listeners of one event. */
        public Channel c(int number) {
            return INSTANCE.c(number);
        }
    }

    /** The listeners of one event: dispatchEvent hands them the event's values. */
    public static final class Channel {
        final java.util.List<IEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void addListener(IEventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(IEventListener listener) {
            listeners.remove(listener);
        }
    }

    private final java.util.Map<Integer, Channel> channels = new java.util.concurrent.ConcurrentHashMap<>();

    public Channel c(int number) {
        Channel channel = channels.get(number);
        if (channel == null) {
            channels.putIfAbsent(number, new Channel());
            channel = channels.get(number);
        }
        return channel;
    }

    public void dispatchEvent(int number, Object value) {
        Log.d("EventCenter", "dispatchEvent: " + String.valueOf(number) + ", " + String.valueOf(value));
        Channel channel = channels.get(number);
        if (channel == null) {
            return;
        }
        java.util.Map<String, ?> values = value instanceof java.util.Map ? (java.util.Map<String, ?>) value : java.util.Collections.<String, Object>emptyMap();
        for (IEventListener listener : channel.listeners) {
            listener.onEvent(number, values);
        }
    }

    /** Removes the listener from each of the events. */
    public void e(int[] ints, Object value) {
        Log.d("EventCenter", "e: " + String.valueOf(ints) + ", " + String.valueOf(value));
        if (ints == null || !(value instanceof IEventListener)) {
            return;
        }
        for (int number : ints) {
            Channel channel = channels.get(number);
            if (channel != null) {
                channel.removeListener((IEventListener) value);
            }
        }
    }
}
