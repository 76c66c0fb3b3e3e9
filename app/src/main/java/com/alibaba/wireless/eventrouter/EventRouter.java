/*
 * Routes events, keyed by EventModel, to observers held by one process-wide router. register wraps
 * a subscriber as a MethodObserver, or as a CallbackObserver when a callback is given, and inserts
 * it into a per-event list kept in descending priority order; the unregister overloads take it out
 * again. The fireEvent overloads walk the list for an event, deliver to observers whose subscriber
 * is still valid and prune the invalid ones as they go. The lists are CopyOnWriteArrayLists, so
 * removing during iteration works against a snapshot and does not throw.
 */
package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.eventrouter.event.model.EmptyRouteEvent;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.eventrouter.observer.AbsRouterObserver;
import com.alibaba.wireless.eventrouter.observer.CallbackObserver;
import com.alibaba.wireless.eventrouter.observer.MethodObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRouter implements IEventRouter{
    private final static String TAG = "EventRouter";
    /**
     * Created lazily on the first successful register; until then every unregister and fireEvent
     * returns at once. Each value is one event's observer list, highest priority first.
     */
    private volatile Map<EventModel, CopyOnWriteArrayList<AbsRouterObserver>> subscriberMap;

    /**
     * Holder idiom: the instance is built when getDefault first touches this class, and class
     * loading guarantees it is built once.
     */
    private static class Holder {
        final static EventRouter INSTANCE = new EventRouter();
    }

    public static EventRouter getDefault() {
        return Holder.INSTANCE;
    }

    @Override
    public synchronized void register(Object subscriber, EventModel... eventEnum) {
        // A null callback makes register wrap the subscriber itself as a MethodObserver.
        register(subscriber, null, eventEnum);
    }

    @Override
    public synchronized void register(Object subscriber, IRouteEventCallback callback, EventModel... eventEnums) {
        if (subscriber == null) {
            return;
        }

        // A null subscriber or an empty event list is a no-op, so the map is not created.
        if (eventEnums == null || eventEnums.length == 0) {
            Log.e(TAG, "register eventenum should not empty");
            return;
        }

        if (subscriberMap == null) {
            subscriberMap = new ConcurrentHashMap<>();
        }

        CopyOnWriteArrayList<AbsRouterObserver> callbackList;
        for (EventModel eventEnum : eventEnums) {
            callbackList = subscriberMap.get(eventEnum);
            if (callbackList == null) {
                callbackList = new CopyOnWriteArrayList<>();
                subscriberMap.put(eventEnum, callbackList);
            }

            AbsRouterObserver observer;
            // 注册类型，MethodObserver/Callback
            if (callback == null) {
                observer = new MethodObserver(subscriber);
            } else {
                observer = new CallbackObserver(subscriber, callback);
            }

            // 去重，并且按优先级加入
            if (callbackList.contains(observer)) {
                // contains compares with the observer's equals, so a repeat registration is only
                // logged and the existing entry keeps its place.
                if (observer instanceof MethodObserver) {
                    Log.e(TAG, "subscriber had been register for event " + eventEnum.toString());
                } else if (observer instanceof CallbackObserver) {
                    Log.e(TAG, "callback had been register for event " + eventEnum.toString());
                }
            } else{
                // Inserts before the first observer with strictly lower priority, or at the end.
                // Example: priorities [5,3,1] and a new observer of 3: i=0 fails (3>5 false), i=1
                // fails (3>3 false), i=2 succeeds (3>1), giving [5,3,3,1]. Equal priorities
                // therefore keep registration order.
                int len = callbackList.size();
                for (int i = 0; i <= len; i++) {
                    if (i == len || observer.getPriority() > callbackList.get(i).getPriority()) {
                        callbackList.add(i, observer);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public synchronized void unregister(Object subscriber, EventModel... eventEnum) {
        if (subscriberMap == null) {
            return;
        }

        if (eventEnum == null || eventEnum.length == 0) {
            return;
        }

        for (EventModel anEventEnum : eventEnum) {
            CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(anEventEnum);
            // 未注册，无需处理
            if (callbackList == null) {
                continue;
            }

            for (AbsRouterObserver observer : callbackList) {
                if (observer.isSubscriberMatch(subscriber) || !observer.isSubscriberValid()) {
                    callbackList.remove(observer);
                }
            }
        }
    }

    @Override
    public synchronized void unregister(Object subscriber) {
        if (subscriberMap == null) {
            return;
        }

        for (EventModel key : subscriberMap.keySet()) {
            CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(key);
            for (AbsRouterObserver observer : callbackList) {
                if (observer.isSubscriberMatch(subscriber) || !observer.isSubscriberValid()) {
                    callbackList.remove(observer);
                }
            }
        }
    }

    @Override
    public synchronized void unregister(EventModel... eventEnums) {
        if (subscriberMap == null) {
            return;
        }

        if (eventEnums == null || eventEnums.length == 0) {
            return;
        }

        for (EventModel eventEnum : eventEnums) {
            CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(eventEnum);
            if (callbackList == null) {
                continue;
            }
            subscriberMap.remove(eventEnum);
        }
    }

    @Override
    public void fireEvent(EventModel... eventEnum) {
        if (subscriberMap == null) {
            return;
        }

        if (eventEnum == null || eventEnum.length == 0) {
            return;
        }

        for (EventModel event : eventEnum) {
            CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(event);
            if (callbackList == null) {
                continue;
            }
            for (AbsRouterObserver observer : callbackList) {
                if (observer.isSubscriberValid())
                    observer.fireEvent(new EmptyRouteEvent(event));
                else
                    callbackList.remove(observer);
            }
        }

    }

    @Override
    public synchronized void fireEvent(IRouteEvent event) {
        // An invalid event is dropped whole, such as a DataRouteEvent with null data or a
        // TargetRouteEvent whose target has been garbage collected.
        if (subscriberMap == null || event == null || !event.isValid()) {
            return;
        }

        CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(event.getEventModel());
        if (callbackList == null) {
            return;
        }

        for (AbsRouterObserver observer : callbackList) {
            if (observer.isSubscriberValid()) {
                // Without a target subscriber the event is broadcast; with one, only observers
                // matching that subscriber receive it.
                if (event.getSubscriber() == null)
                    observer.fireEvent(event);
                else {
                    if (observer.isSubscriberMatch(event.getSubscriber())){
                        observer.fireEvent(event);
                    }
                }
            } else {
                callbackList.remove(observer);
            }
        }
    }

    @Override
    public synchronized void fireEvent(IRouteEvent event, Class<?> classType) {
        if (subscriberMap == null || event == null || !event.isValid()) {
            return;
        }
        CopyOnWriteArrayList<AbsRouterObserver> callbackList = subscriberMap.get(event.getEventModel());
        if (callbackList == null) {
            return;
        }
        for (AbsRouterObserver observer : callbackList) {
            if (observer.isSubscriberValid()) {
                // Here delivery is filtered by isClassMatch against classType instead of by
                // subscriber.
                if (observer.isClassMatch(classType))
                    observer.fireEvent(event);
            } else {
                callbackList.remove(observer);
            }
        }

    }

    /**
     * Empties the map but keeps it, so later register calls reuse the same instance.
     */
    public synchronized void clear() {
        if (subscriberMap != null)
            subscriberMap.clear();
    }

}
