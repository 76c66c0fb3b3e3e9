/*
 * A bubbling event backed by a shared, size-capped pool for reuse: obtain takes the most recently
 * released event or builds a new one, and release wipes every field and returns the event to the
 * pool. A level counter ties release to use: setLevel raises it and each checkLevel lowers it,
 * releasing the event at zero or below.
 */
package com.taobao.message.container.common.event;

import java.util.ArrayList;
import java.util.List;

public class BubbleEvent<T> extends Event<T> {

    /**
     * Guarded by its own monitor in both obtain and release, and used as a stack, so the last
     * released event is handed out first.
     */
    private static final List<BubbleEvent> eventPool = new ArrayList<BubbleEvent>();

    /**
     * Once 10000 events are pooled, further released events are not kept.
     */
    private static final int POOL_MAX = 10000;

    public String sourceId;

    private int level = 0;

    public static BubbleEvent obtain(String name) {
        synchronized (eventPool) {
            int size = eventPool.size();
            if (size > 0) {
                // Pooled events were wiped by release, so only name needs setting here.
                BubbleEvent event = eventPool.remove(size - 1);
                event.name = name;
                return event;
            }
        }
        return new BubbleEvent(name);
    }

    /**
     * Resets the event's fields before pooling, including sourceId, target, ext and level.
     */
    public static void release(BubbleEvent event) {
        event.name = null;
        event.object = null;
        event.source = null;
        event.data = null;
        event.strArg0 = null;
        event.strArg1 = null;
        event.boolArg0 = false;
        event.boolArg1 = false;
        event.intArg0 = 0;
        event.intArg1 = 0;
        event.sourceId = null;
        event.target = null;
        event.ext = null;
        event.level = 0;
        synchronized (eventPool) {
            if (eventPool.size() < POOL_MAX) {
                eventPool.add(event);
            }
        }
    }

    /**
     * Example: after setLevel(3), three calls give levels 2, 1 and 0, and the third call releases;
     * if the level was never raised, the first call drops it to -1 and releases.
     */
    public void checkLevel() {
        level -- ;
        if(level <= 0) {
            release(this);
        }
    }

    public void setLevel(int i) {
        // Keeps the largest value seen, so a lower value never shrinks the level.
        if(i > level) {
            level = i;
        }
    }

    public BubbleEvent(String name) {
        super(name);
    }

    public BubbleEvent(String name, T object) {
        super(name, object);
    }

    public static <T> BubbleEvent obtain(String name, T object) {
        synchronized (eventPool) {
            int size = eventPool.size();
            if (size > 0) {
                BubbleEvent event = eventPool.remove(size - 1);
                event.name = name;
                event.object = object;
                return event;
            }
        }
        return new BubbleEvent(name, object);
    }

}
