/*
 * Routes named events to handlers registered under that name. For each handler it chooses whether
 * to run it on the sending thread, on the UI executor or on the thread pool of
 * MibeZoExecutorService. Handlers sit in a map from event name to a copy-on-write set, so
 * sendEvent iterates a snapshot while other threads register or unregister. An event whose name
 * has no registered handler is dropped silently.
 */
package com.alibaba.tboot.event;

import android.text.TextUtils;

import com.alibaba.tboot.kernel.common.MibeZoExecutorService;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件中心，自身不包含handler线程，由执行handler方法的线程决定
 * 发送事件参数格式为Event
 */
public class EventCenter implements IEventCenter {

    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully
     * constructed instance visible to other threads.
     */
    private static volatile EventCenter sInstance;
    /**
     * 事件观察者，每个事件可以注册多个观察者
     */
    private Map<String, CopyOnWriteArraySet<IEventHandler>> eventHandlerMap = new ConcurrentHashMap<>();

    public static EventCenter getInstance() {
        if (sInstance == null) {
            synchronized (EventCenter.class) {
                if (sInstance == null) {
                    sInstance = new EventCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送事件统一入口
     *
     * @param event
     */
    @Override
    public void sendEvent(Event event) {
        if (event != null && !TextUtils.isEmpty(event.eventName)) {
            // Keys are never removed from the map, so once containsKey succeeds the following get
            // returns a non-null set.
            if (!eventHandlerMap.containsKey(event.eventName)) {
                return;
            }
            CopyOnWriteArraySet<IEventHandler> iEventHandlerList = eventHandlerMap.get(event.eventName);
            for (IEventHandler iEventHandler : iEventHandlerList) {
                if (iEventHandler.getExecuteThread() == ExecuteThread.ASYNC) { // 在异步线程执行
                    postToBackgroundThread(iEventHandler, event);
                } else if (iEventHandler.getExecuteThread() == ExecuteThread.UI) { // 在UI线程执行
                    postToUIThread(iEventHandler, event);
                } else if (iEventHandler.getExecuteThread() == ExecuteThread.SYNC) { // 事件在发送线程执行
                    // Runs without a try/catch, so an exception here reaches the caller of
                    // sendEvent and the remaining handlers in the set are not called.
                    iEventHandler.handlerEvent(event);
                } else { // 默认在异步线程中执行
                    postToBackgroundThread(iEventHandler, event);
                }
            }
        }
    }

    @Override
    public void registerEventHandler(String eventName, IEventHandler iEventHandler) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (iEventHandler == null) {
            return;
        }
        // The lock makes check-and-create atomic, so two threads registering the first handler for
        // one name cannot each put a new set and lose one; adding a handler already in the set
        // does nothing.
        synchronized (eventHandlerMap) {
            if (!eventHandlerMap.containsKey(eventName)) {
                CopyOnWriteArraySet<IEventHandler> set = new CopyOnWriteArraySet<>();
                set.add(iEventHandler);
                eventHandlerMap.put(eventName, set);
            } else {
                eventHandlerMap.get(eventName).add(iEventHandler);
            }
        }
    }

    @Override
    public void unregisterEventHandler(IEventHandler iEventHandler) {
        if (iEventHandler == null) {
            return;
        }
        // Removes the handler from every event's set; sets left empty stay in the map, so
        // sendEvent then iterates nothing for that name.
        Iterator<CopyOnWriteArraySet<IEventHandler>> iterator = eventHandlerMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().remove(iEventHandler);
        }
    }

    private static void postToUIThread(final IEventHandler iEventHandler, final Event event) {
        // 在UI线程执行handler事件方法
        MibeZoExecutorService.getInstance().getUIExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    iEventHandler.handlerEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void postToBackgroundThread(final IEventHandler iEventHandler, final Event event) {
        MibeZoExecutorService.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    iEventHandler.handlerEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
